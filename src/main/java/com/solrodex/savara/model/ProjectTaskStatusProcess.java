/*
 * Wraps one ProjectTaskStatusCondition in updateprojecttaskstatus; the field is package-private
 * and null until set, so check it before reading the flag.
 */
package com.solrodex.savara.model;

public class ProjectTaskStatusProcess {
	ProjectTaskStatusCondition updateprojecttaskstatus;

	public ProjectTaskStatusCondition getUpdateprojecttaskstatus() {
		return updateprojecttaskstatus;
	}

	public void setUpdateprojecttaskstatus(ProjectTaskStatusCondition updateprojecttaskstatus) {
		this.updateprojecttaskstatus = updateprojecttaskstatus;
	}
}
