/*
 * Holds a success flag, a message, a list of ProjectNames and a list of NoteHistoryDetails;
 * NoteHistoryProcess and TaskNoteHistoryProcess both wrap this same type.
 */
package com.solrodex.savara.model;

import java.util.ArrayList;

public class NoteHistoryCondition {
	/**
	 * An int here, while most other condition classes keep success_flag as a String; it reads 0
	 * when unset.
	 */
	private int success_flag;
	private String msg;
	private ArrayList<ProjectNames> project_name;
	private ArrayList<NoteHistoryDetails> notes;
	public int getSuccess_flag() {
		return success_flag;
	}
	public void setSuccess_flag(int success_flag) {
		this.success_flag = success_flag;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<ProjectNames> getProject_name() {
		return project_name;
	}
	public void setProject_name(ArrayList<ProjectNames> project_name) {
		this.project_name = project_name;
	}
	public ArrayList<NoteHistoryDetails> getNotes() {
		return notes;
	}
	public void setNotes(ArrayList<NoteHistoryDetails> notes) {
		this.notes = notes;
	}
}
