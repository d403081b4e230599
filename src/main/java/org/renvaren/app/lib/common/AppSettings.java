/*
 * Holds the build settings common to all apps: names, package, version text and code, APK file
 * name, debug and preview flags, signing and state objects, compression and the minimum SDK
 * version. Subclasses pair these settings with runtime state by implementing createContext.
 */
package org.renvaren.app.lib.common;

import org.renvaren.app.lib.common.model.AppState;
import org.renvaren.app.lib.common.model.SigningInfo;

/**
 * Common data and settings for all apps
 */
public abstract class AppSettings {
	private String name;
	private String packageName;
	private String projectName;
	private String projectDescription;
	private String version;
	private String apkFilename;
	private boolean debugMode;
	private boolean preview;
	/**
	 * state and signing are created once in the constructor and have no setters, so the same
	 * instances last for the object's whole life.
	 */
	private AppState state;
	private SigningInfo signing;
	private boolean compressionEnabled;
	/**
	 * setMinSdkVersion in the constructor sets it to 9 unless changed later.
	 */
	private int minSdkVersion; // 9 is default
	private int versionCode;
	private boolean appendVersion;

    /**
     * Strings start empty, never null; compression is enabled, the version code is 1, the version is
     * "1.0", and appendVersion starts true.
     */
    public AppSettings() {
    	name = "";
    	packageName = "";
    	projectName = "";
    	projectDescription = "";
    	apkFilename = "";
    	debugMode = false;
    	preview = false;
		state = new AppState();
		signing = new SigningInfo();
		compressionEnabled = true;
    	versionCode = 1;
    	// setVersion and setMinSdkVersion are public and not final, so a subclass override of
    	// either runs here, before that subclass's own field initializers.
    	setVersion("1.0"); // default version number
    	appendVersion = true;
    	setMinSdkVersion(9); // default
    }

	public AppState getState() {
		return state;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAppendVersion(boolean appendVersion) {
		this.appendVersion = appendVersion;
	}

	/**
	 * Implemented by each concrete subclass to build its matching AppContext.
	 */
	public abstract AppContext createContext();

	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setCompressionEnabled(boolean compressionEnabled) {
		this.compressionEnabled = compressionEnabled;
	}

	public SigningInfo getSigning() {
		return signing;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setApkFilename(String apkFilename) {
		this.apkFilename = apkFilename;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public boolean isCompressionEnabled() {
		return compressionEnabled;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}
}
