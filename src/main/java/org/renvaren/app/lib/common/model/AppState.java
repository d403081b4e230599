package org.renvaren.app.lib.common.model;

import org.renvaren.app.lib.common.util.StringUtils;

/**
 * The about box: whether it is shown, the text asset it reads and the text read from it.
 */
public class AppState {
	private boolean enabled = false;
	private String fileName = "";
	private String text = "";

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFilename(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * False for null and "". setFilename stores null as given, so getFileName can return null
	 * while this is false.
	 */
	public boolean hasFile() {
		return StringUtils.isNotEmpty(fileName);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
