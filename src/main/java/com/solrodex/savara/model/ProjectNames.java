package com.solrodex.savara.model;

public class ProjectNames {
	private String project_name;
	public String getProject_name() {
		return project_name;
	}
}
