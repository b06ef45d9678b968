/*
 * Wraps one NoteCondition in the field submitnotes, null until set.
 */
package com.solrodex.savara.model;

public class NotesProcess {
	NoteCondition submitnotes;

	public NoteCondition getSubmitnotes() {
		return submitnotes;
	}

	public void setSubmitnotes(NoteCondition submitnotes) {
		this.submitnotes = submitnotes;
	}
}
