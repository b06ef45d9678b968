/*
 * Wraps one ImageListCondition; the accessors are named for the type, not for the field imagelist.
 */
package com.solrodex.savara.model;

public class ImageList {
	ImageListCondition imagelist;

	public ImageListCondition getImageListCondition() {
		return imagelist;
	}

	public void setImageListCondition(ImageListCondition imagelist) {
		this.imagelist = imagelist;
	}
}
