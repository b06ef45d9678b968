/*
 * Wraps one WorkerProjectCondition; the accessor getGetworkerproject repeats "get" because the
 * field is named getworkerproject.
 */
package com.solrodex.savara.model;

public class WorkerProjectProcess {
	WorkerProjectCondition getworkerproject;

	public WorkerProjectCondition getGetworkerproject() {
		return getworkerproject;
	}

	public void setGetworkerproject(WorkerProjectCondition getworkerproject) {
		this.getworkerproject = getworkerproject;
	}
}
