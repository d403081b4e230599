package org.renvaren.app.android.common.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The storage roots of the device, where font and audio files may be found.
 */
public final class FontFolders {
	private static final String[] AUDIO_EXTENSIONS = {
		".mp3", ".m4a", ".aac", ".ogg", ".oga", ".opus", ".wav", ".amr", ".3gp", ".flac", ".webm"
	};

	/**
	 * The primary external storage first, then each secondary storage the system names in
	 * SECONDARY_STORAGE that exists. Never null.
	 */
	public static List<FontFolder> getFolders() {
		List<FontFolder> folders = new ArrayList<FontFolder>();
		List<String> paths = new ArrayList<String>();
		// The primary storage is always the first entry, whether or not it is mounted.
		paths.add(Environment.getExternalStorageDirectory().getPath());
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
		if (secondaryStorage != null) {
			// SECONDARY_STORAGE lists roots separated by ':'. Empty entries, repeats and paths
			// that are not existing folders are skipped.
			for (String path : secondaryStorage.split(":")) {
				if (path.length() > 0 && !paths.contains(path) && PathUtils.folderExists(path)) {
					paths.add(path);
				}
			}
		}
		for (String path : paths) {
			File root = new File(path);
			// Only the first entry is primary. Its read-only flag comes from the mount state; the
			// others are judged by canWrite.
			boolean primary = folders.isEmpty();
			boolean readOnly = primary
					? Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
					: !root.canWrite();
			folders.add(new FontFolder(path, readOnly, root.getTotalSpace()));
		}
		return folders;
	}

	/**
	 * Paths of the folders, anywhere under the storage roots, that directly hold at least one
	 * audio file. Hidden folders (name starting with '.') are not searched. Never null.
	 */
	public static List<String> findAudioFolders() {
		List<String> audioFolders = new ArrayList<String>();
		for (FontFolder folder : getFolders()) {
			addAudioFolders(new File(folder.getPath()), audioFolders);
		}
		return audioFolders;
	}

	private static void addAudioFolders(File folder, List<String> audioFolders) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && isAudioFile(file.getName())) {
					// A folder is listed once, at its first audio file. The recursion below still
					// searches its subfolders.
					if (!audioFolders.contains(folder.getPath())) {
						audioFolders.add(folder.getPath());
					}
					// One audio file is enough to list the folder.
					break;
				}
			}
			for (File file : files) {
				if (file.isDirectory() && !file.getName().startsWith(".")) {
					addAudioFolders(file, audioFolders);
				}
			}
		}
	}

	private static boolean isAudioFile(String fileName) {
		String name = fileName.toLowerCase(Locale.ENGLISH);
		for (String extension : AUDIO_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
