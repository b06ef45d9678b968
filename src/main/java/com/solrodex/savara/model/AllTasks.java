package com.solrodex.savara.model;

import java.io.Serializable;

/**
 * One task of a project; status "0" is started, "1" ended, anything else not started.
 */
public class AllTasks implements Serializable {
	private String project_task_id;
	private String project_task_user_id;
	private String task_id;
	private String name;
	private String status;
	private String start_date;
	private String end_date;
	private String time;
	private String job_sheet_desc;
	public String getProject_task_id() {
		return project_task_id;
	}
	public String getProject_task_user_id() {
		return project_task_user_id;
	}
	public String getTask_id() {
		return task_id;
	}
	public String getName() {
		return name;
	}
	public String getStatus() {
		return status;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getTime() {
		return time;
	}
	public String getJob_sheet_desc() {
		return job_sheet_desc;
	}
}
