package org.renvaren.app.lib.common.model;

/**
 * Stores an image file name, as text, with its width and height.
 */
public class ImageInfo {
	private int height;
	private int width;
	/**
	 * Starts null, unlike the empty-string defaults of the other models here.
	 */
	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
