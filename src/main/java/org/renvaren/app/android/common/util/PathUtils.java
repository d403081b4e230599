package org.renvaren.app.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * File and asset path helpers. Paths are joined with '/', both for files in storage and for
 * assets.
 */
public final class PathUtils {

	/**
	 * The same as combine with two parts, e.g. join("a/", "/b") gives "a/b".
	 */
	public static String join(String folder, String name) {
		return combine(folder, name);
	}

	/**
	 * Joins the parts with a single '/' between each pair; an empty part is skipped.
	 */
	public static String combine(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			// Null parts are skipped like empty ones, so combine(null, "x") gives "x".
			if (part == null || part.length() == 0) {
				continue;
			}
			if (builder.length() > 0) {
				boolean endsWithSlash = builder.charAt(builder.length() - 1) == '/';
				boolean startsWithSlash = part.startsWith("/");
				// Only one slash is dropped: "a/" and "//b" give "a//b".
				if (endsWithSlash && startsWithSlash) {
					part = part.substring(1);
				} else if (!endsWithSlash && !startsWithSlash) {
					// No slash on either side, so one is inserted: "a" and "b" give "a/b".
					builder.append('/');
				}
			}
			builder.append(part);
		}
		return builder.toString();
	}

	public static boolean exists(String path) {
		return (path != null) && new File(path).exists();
	}

	/**
	 * True only for an existing file that is not a folder; false for null.
	 */
	public static boolean fileExists(String path) {
		return (path != null) && new File(path).isFile();
	}

	public static boolean folderExists(String path) {
		return (path != null) && new File(path).isDirectory();
	}

	/**
	 * Tries to create the file and removes it again. The folder it is in must already exist.
	 */
	public static boolean isWritable(String filePath) {
		boolean writable = false;
		File file = new File(filePath);
		try {
			boolean existed = file.exists();
			// Append mode leaves the content of an existing file untouched.
			FileOutputStream stream = new FileOutputStream(file, true);
			stream.close();
			// Only a file that this call created is deleted again.
			if (!existed) {
				file.delete();
			}
			writable = true;
		} catch (IOException e) {
			writable = false;
		}
		return writable;
	}

	/**
	 * Names (not paths) of the folders directly inside the folder, sorted; null if there are
	 * none or the folder cannot be read.
	 */
	public static List<String> getSubfolders(String folderPath) {
		// Stays null until a folder turns up, so a folder holding only files also gives null.
		List<String> names = null;
		File[] files = new File(folderPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (names == null) {
						names = new ArrayList<String>();
					}
					names.add(file.getName());
				}
			}
		}
		if (names != null) {
			Collections.sort(names);
		}
		return names;
	}

	/**
	 * The path up to the last '/' ("/" for a file in the root), or "" when there is none.
	 */
	public static String getParentPath(String path) {
		int pos = path.lastIndexOf('/');
		// Examples: "/a/b" gives "/a", "/a" gives "/", and "a" gives "".
		return (pos > 0) ? path.substring(0, pos) : ((pos == 0) ? "/" : "");
	}

	/**
	 * Path of a file in an assets folder: "folder/file".
	 */
	public static String getAssetPath(Context context, String fileName, String folder) {
		// The context is not used. Folder "fonts" and file "x.ttf" give "fonts/x.ttf".
		return combine(folder, fileName);
	}

	/**
	 * Path of a named resource in an assets folder: "folder/name".
	 */
	public static String getResourcePath(Context context, String name, String folder) {
		return combine(folder, name);
	}
}
