/*
 * Finds audio timing files on storage and loads their timings into a Section. findAudioFile
 * searches in a fixed order: remembered folders in usedFolders, then folders named by the audio
 * resource under each font folder, then either the audioFolders list or a recursive search of
 * every font folder. Each hit moves its parent folder to the front of usedFolders, which is read
 * from and written to the "audio-folders" file in the app's files directory. locateAudioFile
 * builds on this to set a section's timing filename and import its tab-separated lines, from a
 * file for FOLDER sections or from an asset otherwise.
 */
package org.renvaren.app.android.scripture.audio;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.renvaren.app.android.common.ResourceLoader;
import org.renvaren.app.android.common.util.FontFolder;
import org.renvaren.app.android.common.util.FontFolders;
import org.renvaren.app.android.common.util.PathUtils;
import org.renvaren.app.lib.common.model.ResourceInfo;
import org.renvaren.app.lib.common.model.ResourceType;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.importer.TabFileImporter;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.Section;

public class AudioFileLocator {
	
	private Context context;
	private Project project;

	/**
	 * Stays null until loadAudioFolders succeeds; once set, findAudioFile's last step checks only
	 * these folders instead of recursively searching every font folder.
	 */
	private List<String> audioFolders;
	/**
	 * Ordered most recently matched first, so the folder that held the last file found is checked
	 * first on the next search.
	 */
	private List<String> usedFolders;
	private ResourceLoader resourceLoader;
	private boolean foldersLoaded = false;
	/**
	 * Turned off when no font folder contains the resource's folder, so later searches skip that
	 * step; getFolderPath and setRelatedFoldersEnabled turn it back on.
	 */
	private boolean relatedFoldersEnabled = true;
	/**
	 * Size of usedFolders at the last load or save; saveUsedFolders compares against it to decide
	 * whether to write.
	 */
	private int loadedFolderCount = 0;

	public AudioFileLocator(Context context, Project project, ResourceLoader resourceLoader) {
		this.context = context;
		this.project = project;
		this.resourceLoader = resourceLoader;
		usedFolders = new ArrayList<String>();
		audioFolders = null;
	}

	/**
	 * Depth-first search: the file directly in folderPath is checked first, then each subfolder in
	 * the order getSubfolders returns them, and the first match ends the search. Returns null when
	 * nothing matches.
	 */
	private String findFileInFolder(String folderPath, String fileName) {
		String result = null;

		result = PathUtils.combine(folderPath, fileName);
		if (!PathUtils.fileExists(result)) {
			result = null;
		}

		// Search folders recursively if not found
		if (result == null) {
			List<String> folders = PathUtils.getSubfolders(folderPath);
			if (folders != null) {
				for (String folderName : folders) {
					result = findFileInFolder(PathUtils.combine(folderPath, folderName), fileName);
					if (result != null)
						break;
				}
			}
		}

		return result;
	}

	/**
	 * Checks only the file directly inside each folder, with no recursion, and skips folders that
	 * no longer exist; the first existing file wins.
	 */
	private String findFileInFolders(String fileName, Collection<String> folders) {
		String result = null;

		for (String folderPath : folders) {
			if (PathUtils.folderExists(folderPath)) {
				Log.i("Audio", "Looking in folder: " + folderPath);
				result = PathUtils.combine(folderPath, fileName);
				if (!PathUtils.fileExists(result)) {
					result = null;
				}
				
				if (result != null)
					break;
			}
		}

		return result;
	}

	/**
	 * Makes three passes at each level: subfolders whose name contains the book's code, title or
	 * abbreviation; then every subfolder; then recursion into each subfolder. With a null book
	 * only the last two passes run. Example: for book code GEN and subfolders "misc" and "01_GEN",
	 * "01_GEN" is checked before "misc".
	 */
	private String findFileInBookFolders(Book book, String fileName, String folderPath) {
		String result = null;

		List<String> folderNames = PathUtils.getSubfolders(folderPath);
		if (folderNames != null) {
			// Check folders whose name contains the book code, title or abbreviation,
			// directly under that folder
			if (book != null) {
				for (String folderName : folderNames) {
					if (folderName.contains(book.getBookCode()) || folderName.contains(book.getTitle()) || folderName.contains(book.getAbbreviation())) {
						result = PathUtils.combine(folderPath, folderName, fileName);
						if (!PathUtils.fileExists(result)) {
							result = null;
						}
						
						if (result != null)
							break;
					}
				}
			}

			// Check any folder directly under folderPath
			if (result == null) {
				for (String folderName : folderNames) {
					result = PathUtils.combine(folderPath, folderName, fileName);
					if (!PathUtils.fileExists(result)) {
						result = null;
					}
					
					if (result != null)
						break;
				}
			}

			// Search the audio folder recursively
			if (result == null) {
				for (String folderName : folderNames) {
					result = findFileInBookFolders(book, fileName, PathUtils.combine(folderPath, folderName));
					
					if (result != null)
						break;
				}
			}
		}

		return result;
	}
	
	/**
	 * Reads timings for a section whose source is not FOLDER, from a gzip file when the project
	 * has compression on, or from an asset line reader otherwise. Returns true only when lines
	 * were read and imported.
	 */
	private boolean importAssetTimings(Section audioSection) {
		TabFileImporter importer = new TabFileImporter();
		String path = getAudioDir(audioSection.getTimingFilename());
		List<String> lines = null;
		if (project.isCompressionEnabled()) {
			lines = getResourceLoader().readGzipLines(path);
		} else {
			// A path with no dot is read as encrypted, as when no file extension is given.
			boolean tryDecrypt = !path.contains(".");
			lines = getResourceLoader().readAssetLines(path, tryDecrypt);
		}

		if (lines != null)
			importer.importLines(lines, audioSection);
		
		return (lines != null);
	}
	
	/**
	 * Reads the lines of the file at folderPath; returns false and leaves the section untouched
	 * when nothing could be read.
	 */
	private boolean importFileTimings(String folderPath, Section audioSection) {
		boolean result = false;
		TabFileImporter importer = new TabFileImporter();
		List<String> lines = getResourceLoader().readFileLines(folderPath);
		
		if (lines != null) {
			importer.importLines(lines, audioSection);
			result = true;
		}
		return result;
	}

	private String findFileInAllFolders(String fileName) {
		String result = null;

		for (FontFolder folder : getFolders()) {
			result = findFileInFolder(folder.getPath(), fileName);
			if (result != null)
				break;
		}

		return result;
	}

	/**
	 * For each font folder, looks for the resource's folder under it, first for the file directly
	 * there and then through findFileInBookFolders.
	 */
	private String findFileInRelatedFolders(Book book, ResourceInfo resource, String fileName) {
		String result = null;

		// Records whether any font folder contained the resource's folder, independent of whether
		// the file was found.
		boolean found = false;
		for (FontFolder folder : getFolders()) {
			String path = PathUtils.combine(folder.getPath(), resource.getFolder());
			if (PathUtils.folderExists(path)) {
				found = true;
				Log.i("Audio", "Looking in folder: " + path);
				result = PathUtils.combine(path, fileName);
				if (!PathUtils.fileExists(result)) {
					result = null;
				}
				if (result == null) {
					result = findFileInBookFolders(book, fileName, path);
				}
			} else {
				Log.i("Audio", "Folder not found: " + path);
			}

			if (result != null)
				break;
		}

		// If a folder was not found for the resource then don't look
		// in related folders for file
		if (!found)
			relatedFoldersEnabled = false;

		return result;
	}

	private List<FontFolder> getFolders() {
		return getResourceLoader().getFontFolders();
	}

	private ResourceLoader getResourceLoader() {
		return this.resourceLoader;
	}

	/**
	 * Reads one folder path per line, skipping empty lines. A read error stops reading but keeps
	 * the paths read so far, and loadedFolderCount still takes their count.
	 */
	private void loadUsedFolders() {
		final String folderPath = getUsedFoldersPath();
		String folderName;
		if (PathUtils.fileExists(folderPath)) {
			try {
				InputStream inputStream = new FileInputStream(folderPath);
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				while ((folderName = br.readLine()) != null) {
					if (StringUtils.isNotEmpty(folderName)) {
						usedFolders.add(folderName);
					}
				}
				inputStream.close();
			} catch (IOException e) {
			}

			loadedFolderCount = usedFolders.size();
			Log.i("Audio", "Loaded used audio folders: " + Integer.toString(loadedFolderCount));
		}
	}

	/**
	 * Same file that saveUsedFolders writes through openFileOutput, since that call also writes
	 * into the files directory.
	 */
	private String getUsedFoldersPath() {
		return PathUtils.combine(context.getFilesDir().getPath(), "audio-folders");
	}

	public String getAudioDir(String sectionTitle) {
		return PathUtils.getResourcePath(context, sectionTitle, "audio");
	}

	/**
	 * Returns the full path of the first match, or null when audioFileName is empty or no folder
	 * holds it.
	 */
	public String findAudioFile(Book book, ResourceInfo resource, String audioFileName) {
		String result = null;

		if (StringUtils.isNotEmpty(audioFileName)) {
			Log.i("Audio", "Looking for audio file: " + audioFileName);

			// Load the previously used folders
			if (!foldersLoaded && usedFolders.isEmpty()) {
				loadUsedFolders();
				foldersLoaded = true;
			}

			// Search used folders first
			result = findFileInFolders(audioFileName, usedFolders);

			// Search related folders
			if (result == null && resource != null && relatedFoldersEnabled)
				result = findFileInRelatedFolders(book, resource, audioFileName);

			// Search folders with audio
			if (result == null)
				if (audioFolders != null) {
					Log.i("Audio", "Looking in all audio folders");
					result = findFileInFolders(audioFileName, audioFolders);
				} else {
					Log.i("Audio", "Looking in all folders");
					result = findFileInAllFolders(audioFileName);
				}

			if (result != null) {
				Log.i("Audio", "File found: " + result);
			} else {
				Log.i("Audio", "File not found: " + audioFileName);
			}

			// Add the folder to the list of used folders
			if (result != null) {
				// Move-to-front: with usedFolders [A, B], a hit in B gives [B, A], and a hit in a
				// new folder C gives [C, B, A].
				String folderPath = PathUtils.getParentPath(result);
				if (usedFolders.size() == 0) {
					usedFolders.add(folderPath);
				} else {
					if (!usedFolders.get(0).equals(folderPath)) {
						usedFolders.remove(folderPath);
						usedFolders.add(0, folderPath);
					}
				}
			}
		}
		return result;
	}

	public String getFolderPath(ResourceInfo resource) {
		String result = getResourceLoader().findStoragePath(resource.getFolder());
		relatedFoldersEnabled = true; // reset in case it had been set to false
		return result;
	}

	/**
	 * Writes only when the list has grown since the last load or save, so a reordering that adds
	 * no folder is not saved. Write errors are ignored, and loadedFolderCount then stays
	 * unchanged.
	 */
	public void saveUsedFolders() {
		// Write out the new list if the new list is longer than the old list
		if (usedFolders.size() > loadedFolderCount) {
			try {
				FileOutputStream outputStream = context.openFileOutput("audio-folders", Context.MODE_PRIVATE);
				for (String folderName : usedFolders) {
					outputStream.write((folderName + "\n").getBytes());
				}
				outputStream.close();
				loadedFolderCount = usedFolders.size();
				Log.i("Audio", "Saved used audio folders: " + Integer.toString(loadedFolderCount));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * When the section has no timing filename and the audio source type is FOLDER, DOWNLOAD or
	 * FCBH, looks for a ".txt" file named after the section's base file name. On success the
	 * section gets that path and becomes a FOLDER section. Timings are then imported only if a
	 * path is known and the section has no entries yet. Other source types leave an empty path, so
	 * nothing is imported.
	 */
	public void locateAudioFile(Book book, Section audioSection) {
		String audioPath = audioSection.getTimingFilename();
		if (StringUtils.isEmpty(audioPath))
		{
			ResourceInfo resource = project.getFirstCollection().getAudioSource();
			switch (resource.getType())
			{
				// See if we can locate an audio file for the section
				case FOLDER:
				case DOWNLOAD:
				case FCBH:
					audioPath = "";
					String sectionName = StringUtils.getBaseFileName(audioSection.getFilename());
					if (StringUtils.isNotEmpty(sectionName)) {
						audioPath = findAudioFile(book, resource, sectionName + ".txt");
						if (PathUtils.fileExists(audioPath))
						{
							audioSection.setTimingFilename(audioPath);
							audioSection.setSourceType(ResourceType.FOLDER);
						}
						else
						{
							audioPath = "";
						}
					}
					break;
			}
		}
			
		if (StringUtils.isNotEmpty(audioPath) && !audioSection.hasEntries()) {
			
			// If the audio is in a folder add files
			// to the audio section
			if (audioSection.getSourceType() == ResourceType.FOLDER) {
				importFileTimings(audioPath, audioSection);
			}
			else
			{
				importAssetTimings(audioSection);
			}
		}
	}

	/**
	 * Uses the chapter's own audio section, or for a picture-story book with chapter sections the
	 * book's first section. Only sections that report a timing filename and have no entries yet
	 * are passed on.
	 */
	public void locateVerseAudio(Book book, Chapter chapter) {
		Section section = null;
		if (chapter.hasAudioFile()) {
			section = chapter.getAudioFile();
		}
		else if (book.isPictureStory()) {
			if (book.hasChapterSections())
				section = book.getSections().get(0);
		}
		if ((section != null) && section.hasTimingFilename() && (!section.hasEntries()))
		{
			locateAudioFile(book, section);
		}
	}

	public void setRelatedFoldersEnabled(boolean value) {
		relatedFoldersEnabled = value;
	}

	/**
	 * Loads the list only once; if findAudioFolders gives null, the next call tries again.
	 */
	public void loadAudioFolders() {
		if (audioFolders == null) {
			audioFolders = FontFolders.findAudioFolders();

			if (audioFolders != null)
				Log.i("Audio", "Found folders containing audio: " + Integer.toString(audioFolders.size()));
		}
	}
}
