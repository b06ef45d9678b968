/*
 * Holds a string success flag, a message and a single Pcomments entry, each with a getter and
 * setter.
 */
package com.solrodex.savara.model;

public class NoteCondition {
private String success_flag;
private String msg;
/**
 * A single Pcomments object rather than a list, unlike the notes list in NoteHistoryCondition.
 */
private Pcomments pcomments;



public Pcomments getPcomments() {
	return pcomments;
}
public void setPcomments(Pcomments pcomments) {
	this.pcomments = pcomments;
}
public String getSuccess_flag() {
	return success_flag;
}
public void setSuccess_flag(String success_flag) {
	this.success_flag = success_flag;
}
public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}
}
