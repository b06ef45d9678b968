/*
 * Holds a success flag, a message and a points value, all Strings and null until set.
 */
package com.solrodex.savara.model;

public class ProjectTaskStatusCondition {
	private String success_flag;
	private String msg;
	/**
	 * Points is a String, so callers must parse it before doing any arithmetic.
	 */
	private String points;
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
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
}
