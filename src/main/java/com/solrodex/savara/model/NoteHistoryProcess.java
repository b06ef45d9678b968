/*
 * Wraps one NoteHistoryCondition in projectnotes; TaskNoteHistoryProcess holds the same type in
 * tasknotes.
 */
package com.solrodex.savara.model;

public class NoteHistoryProcess {
	NoteHistoryCondition projectnotes;

	public NoteHistoryCondition getProjectnotes() {
		return projectnotes;
	}

	public void setProjectnotes(NoteHistoryCondition projectnotes) {
		this.projectnotes = projectnotes;
	}
}
