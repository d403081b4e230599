package org.renvaren.app.lib.common;

import org.renvaren.app.lib.common.model.AppState;
import org.renvaren.app.lib.common.model.Labels;

/**
 * Common data and settings for all apps
 */
public abstract class AppSettings {
	private String name;
	private String description;
	private String author;
	private String publisher;
	private String version;
	private String subtitle;
	private boolean debugMode;
	private boolean preview;
	private AppState state;
	private Labels labels;
	private boolean showHints;
	/**
	 * setLevelCount in the constructor sets it to 9 unless changed later.
	 */
	private int levelCount; // 9 is default
	private int startIndex;
	private boolean finished;

    /**
     * Strings start empty, never null; hints are shown, the start index is 1, the version is
     * "1.0", and finished starts true.
     */
    public AppSettings() {
    	name = "";
    	description = "";
    	author = "";
    	publisher = "";
    	subtitle = "";
    	debugMode = false;
    	preview = false;
		state = new AppState();
		labels = new Labels();
		showHints = true;
    	startIndex = 1;
    	setVersion("1.0"); // default version number
    	finished = true;
    	setLevelCount(9); // default
    }

	public AppState getState() {
		return state;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public abstract AppContext createContext();

	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShowHints(boolean showHints) {
		this.showHints = showHints;
	}

	public Labels getLabels() {
		return labels;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public boolean isShowHints() {
		return showHints;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
}
