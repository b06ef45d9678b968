package com.solrodex.savara.model;

/**
 * One image of a project or task: its URL.
 */
public class AllImages {
	private String image;
	public String getImage() {
		return image;
	}
}
