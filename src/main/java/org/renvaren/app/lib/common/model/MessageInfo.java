package org.renvaren.app.lib.common.model;

/**
 * The message asset named by the configuration and the text read from it.
 */
public class MessageInfo {
	private String fileName = "";
	private String text = "";

	public String getFileName() {
		return fileName;
	}

	/**
	 * Stores the value as given, null included, so getFileName can return null.
	 */
	public void setFilename(String fileName) {
		this.fileName = fileName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
