/*
 * Holds one note entry: string ids, user name, comment text, a timestamp string and a list of
 * PreviousComments.
 */
package com.solrodex.savara.model;

import java.util.List;

public class NoteHistoryDetails {
	private String project_note_id;
	/**
	 * The only numeric id in this class; the others are Strings, so when unset this reads 0 rather
	 * than null.
	 */
	private int apn_id;
	private String p_project_note_id;
	private String user_name;
	private String comment;
	/**
	 * Kept as the raw string; this class never parses it into a date.
	 */
	private String add_datetime;
	/**
	 * The getter returns this same list, not a copy, and it is null when never set.
	 */
	private List<PreviousComments> previous_comments;
	

	public List<PreviousComments> getPrevious_comments() {
		return previous_comments;
	}

	public void setPrevious_comments(List<PreviousComments> previous_comments) {
		this.previous_comments = previous_comments;
	}

	public String getProject_note_id() {
		return project_note_id;
	}

	public void setProject_note_id(String project_note_id) {
		this.project_note_id = project_note_id;
	}

	public String getP_project_note_id() {
		return p_project_note_id;
	}

	public void setP_project_note_id(String p_project_note_id) {
		this.p_project_note_id = p_project_note_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAdd_datetime() {
		return add_datetime;
	}

	public void setAdd_datetime(String add_datetime) {
		this.add_datetime = add_datetime;
	}

	public int getApn_id() {
		return apn_id;
	}

	public void setApn_id(int apn_id) {
		this.apn_id = apn_id;
	}

	
}
