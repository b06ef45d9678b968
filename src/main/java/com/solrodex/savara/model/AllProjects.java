package com.solrodex.savara.model;

import java.util.ArrayList;

/**
 * One project given to the worker, with the worker's tasks in it.
 */
public class AllProjects {
	private String project_id;
	private String name;
	private ArrayList<AllTasks> tasks;
	public String getProject_id() {
		return project_id;
	}
	public String getName() {
		return name;
	}
	public ArrayList<AllTasks> getTasks() {
		return tasks;
	}
}
