/*
 * Mutable holder for a string success flag and a message, each with a getter and setter; both stay
 * null until set.
 */
package com.solrodex.savara.model;

public class ForgotPasswordCondition {
	private String success_flag;
	private String msg;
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
}
