/*
 * Holds a string success flag, a message and a list of AllImages entries.
 */
package com.solrodex.savara.model;

import java.util.ArrayList;

public class ImageListCondition {
	private String success_flag;
	private ArrayList<AllImages> images;
	private String msg;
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
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes show here; null if
	 * never set.
	 */
	public ArrayList<AllImages> getImages() {
		return images;
	}
	public void setImages(ArrayList<AllImages> images) {
		this.images = images;
	}
	
}
