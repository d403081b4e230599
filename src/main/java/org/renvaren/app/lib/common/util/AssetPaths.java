package org.renvaren.app.lib.common.util;

import java.util.regex.Pattern;

/**
 * Turns asset file names into URLs the web view can load.
 */
public class AssetPaths {
	private static final String ASSETS_URL = "file:///android_asset/";
	// A name with an extension, such as "images/paper.png"; colours and plain names have none.
	private static final Pattern FILE_NAME = Pattern.compile("[^\\s#(),;:]+\\.[A-Za-z0-9]+");

	/**
	 * Colour values and names come back unchanged, so they can still be parsed as colours; only a
	 * value that looks like a file name gets the assets URL in front.
	 */
	public static String resolve(String path) {
		String result = path;
		if (path != null && FILE_NAME.matcher(path).matches()) {
			result = ASSETS_URL + path;
		}
		return result;
	}
}
