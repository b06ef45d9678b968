/*
 * Holds a string success flag, a message and a UserInfo object, all null until set.
 */
package com.solrodex.savara.model;

public class LoginCondition {
	private String success_flag;
	private String msg;
	/**
	 * Package-private, unlike the other two fields, so classes in this package can read it
	 * directly.
	 */
	UserInfo user_info;
	public String getSuccess_flag() {
		return success_flag;
	}

	public void setSuccess_flag(String success_flag) {
		this.success_flag = success_flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}

}
