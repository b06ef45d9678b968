package com.solrodex.savara.model;

import java.io.Serializable;

/**
 * One comment in a note's thread; apn_id is an int and reads 0 when unset.
 */
public class PreviousComments implements Serializable {
	private int apn_id;
	private String project_note_id;
	private String user_name;
	private String comment;
	private String add_datetime;
	public int getApn_id() {
		return apn_id;
	}
	public void setProject_note_id(String project_note_id) {
		this.project_note_id = project_note_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getAdd_datetime() {
		return add_datetime;
	}
	public void setAdd_datetime(String add_datetime) {
		this.add_datetime = add_datetime;
	}
}
