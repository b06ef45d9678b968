/*
 * Holds one comment entry whose camelCase fields map to snake_case JSON keys through
 * @SerializedName.
 */
package com.solrodex.savara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pcomments {

@SerializedName("project_note_id")
@Expose
private String projectNoteId;
@SerializedName("user_name")
@Expose
private String userName;
@SerializedName("comment")
@Expose
private String comment;
/**
 * The timestamp stays a plain string; no date parsing happens here.
 */
@SerializedName("add_datetime")
@Expose
private String addDatetime;

public String getProjectNoteId() {
return projectNoteId;
}

public void setProjectNoteId(String projectNoteId) {
this.projectNoteId = projectNoteId;
}

public String getUserName() {
return userName;
}

public void setUserName(String userName) {
this.userName = userName;
}

public String getComment() {
return comment;
}

public void setComment(String comment) {
this.comment = comment;
}

public String getAddDatetime() {
return addDatetime;
}

public void setAddDatetime(String addDatetime) {
this.addDatetime = addDatetime;
}

}
