package com.solrodex.savara.model;

/**
 * The logged-in user: ids are strings, the role flags are 1 or 0.
 */
public class UserInfo {
	private String userid;
	private String groupid;
	private int is_agronomist;
	private int is_inspector;
	public String getUserid() {
		return userid;
	}
	public String getGroupid() {
		return groupid;
	}
	public int getIs_agronomist() {
		return is_agronomist;
	}
	public int getIs_inspector() {
		return is_inspector;
	}
}
