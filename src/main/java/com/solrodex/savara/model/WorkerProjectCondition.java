/*
 * Holds a string success flag, a message, a string points value and a list of AllProjects entries.
 */
package com.solrodex.savara.model;

import java.util.ArrayList;

public class WorkerProjectCondition {
	private String success_flag;
	private String msg;
	private String points;
	private ArrayList<AllProjects> projects;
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
	/**
	 * Returns the stored list itself, not a copy; null when never set.
	 */
	public ArrayList<AllProjects> getProjects() {
		return projects;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setProjects(ArrayList<AllProjects> projects) {
		this.projects = projects;
	}
	
}
