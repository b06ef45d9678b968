/*
 * Wraps a NoteHistoryCondition in tasknotes, the same type NoteHistoryProcess holds.
 */
package com.solrodex.savara.model;

public class TaskNoteHistoryProcess {
	NoteHistoryCondition tasknotes;

	public NoteHistoryCondition getTasknotes() {
		return tasknotes;
	}

	public void setTasknotes(NoteHistoryCondition tasknotes) {
		this.tasknotes = tasknotes;
	}
}
