/*
 * Drives AudioFileLocator under Robolectric against the emulated external storage, using the Mark
 * book of the running ScriptureApplication. Each test makes empty files with file() and then calls
 * findAudioFile with a book, an optional ResourceInfo and a file name, comparing the path it
 * returns. Together the tests pin down the order in which folders are searched, the list of used
 * folders saved to "audio-folders" in the app's files directory and read by a new locator, the
 * fallback to folders that hold audio when a resource folder is missing, and a single import of
 * chapter timings.
 */
package org.renvaren.app.android.scripture.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.ResourceLoader;
import org.renvaren.app.android.common.util.FontFolders;
import org.renvaren.app.android.scripture.ScriptureApplication;
import org.renvaren.app.lib.common.model.ResourceInfo;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Project;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioFileLocatorTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The cast requires the Robolectric application to be a ScriptureApplication, and
	 * getBookByCode("MRK") must find Mark in the project's first collection.
	 */
	private final Project project = ((ScriptureApplication) app).getProject();
	private final Book mark = project.getFirstCollection().getBookByCode("MRK");
	private final File root = Environment.getExternalStorageDirectory();

	private AudioFileLocator locator() {
		return new AudioFileLocator(app, project, new ResourceLoader(app, project));
	}

	/**
	 * Creates any missing parent folders and an empty file under external storage and returns its
	 * full path, so a test can make a file and name the expected result in one call.
	 */
	private String file(String path) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file.getPath();
	}

	/**
	 * Only the folder name is set, which is all the locator is given about the resource in these
	 * tests.
	 */
	private static ResourceInfo resource(String name) {
		ResourceInfo resource = new ResourceInfo();
		resource.setFolder(name);
		return resource;
	}

	@Test
	public void relatedFolderIsSearchedInBookFolderThenAnySubfolderThenDeeper() throws Exception {
		AudioFileLocator locator = locator();
		// The expected file is made inside assertEquals, and Java evaluates that argument before
		// findAudioFile runs. MRK01 in AAA is a decoy, so the Mark folder must win; JUD01 exists
		// only in AAA, so any subfolder is tried next; MRK02 exists only two levels down, in
		// Set/Disc.
		file("Audio/AAA/MRK01.mp3");
		assertEquals(file("Audio/Mark/MRK01.mp3"), locator.findAudioFile(mark, resource("Audio"), "MRK01.mp3"));
		assertEquals(file("Audio/AAA/JUD01.mp3"), locator.findAudioFile(mark, resource("Audio"), "JUD01.mp3"));
		assertEquals(file("Audio/Set/Disc/MRK02.mp3"), locator.findAudioFile(mark, resource("Audio"), "MRK02.mp3"));
	}

	@Test
	public void foundFolderMovesToTheFrontOfTheUsedListWhichIsSavedAndSearchedFirst() throws Exception {
		AudioFileLocator locator = locator();
		file("Audio/Mark/MRK01.mp3");
		file("Audio/AAA/JUD01.mp3");
		file("Audio/Other/MRK04.mp3");
		// Hits come in the order Mark, AAA, Mark, Other. Moving each hit to the front gives Other,
		// Mark, AAA, with Mark listed once, and that is the line order of the saved file.
		for (String name : new String[] { "MRK01.mp3", "JUD01.mp3", "MRK01.mp3", "MRK04.mp3" })
			locator.findAudioFile(mark, null, name);
		locator.saveUsedFolders();
		assertEquals(Arrays.asList(root + "/Audio/Other", root + "/Audio/Mark", root + "/Audio/AAA"),
				Files.readAllLines(new File(app.getFilesDir(), "audio-folders").toPath()));

		file("Audio/AAA/MRK03.mp3");
		// A new locator reads the saved list: MRK03 now exists in both AAA and Mark, and Mark is
		// returned because it comes before AAA in that list.
		assertEquals(file("Audio/Mark/MRK03.mp3"), locator().findAudioFile(mark, null, "MRK03.mp3"));
	}

	@Test
	public void missingRelatedFolderFallsBackToAudioFoldersUntilTheNextResourceLookup() throws Exception {
		AudioFileLocator locator = locator();
		ResourceInfo missing = resource("Missing");
		file("Notes/MRK01.txt");
		file("Music/song.mp3");
		locator.loadAudioFolders();
		// Notes/MRK01.txt exists, but Notes holds no audio, so it is not an audio folder and the
		// lookup gives null. The next call finds the copy made in Music, which song.mp3 made an
		// audio folder when loadAudioFolders ran.
		assertNull(locator.findAudioFile(mark, missing, "MRK01.txt"));
		assertEquals(file("Music/MRK01.txt"), locator.findAudioFile(mark, missing, "MRK01.txt"));
		String late = file("Missing/Mark/MRK05.mp3");
		// Once the resource folder has been found missing, the locator keeps to the audio folders
		// even after Missing/Mark/MRK05.mp3 appears; only a new getFolderPath lookup brings the
		// resource folder back.
		assertNull(locator.findAudioFile(mark, missing, "MRK05.mp3"));
		locator.getFolderPath(missing);
		assertEquals(late, locator.findAudioFile(mark, missing, "MRK05.mp3"));
	}

	@Test
	public void findAudioFoldersListsNonHiddenFoldersHoldingAudio() throws Exception {
		file("Music/a.MP3");
		file("Music/Sub/b.ogg");
		file("Docs/c.txt");
		file(".hidden/d.mp3");
		// Extensions match in any case (a.MP3), ogg counts as audio, a subfolder is listed on its
		// own, a folder holding only text is left out, and a folder whose name starts with a dot
		// is skipped. Sets are compared because the order of the result is not checked.
		assertEquals(new HashSet<>(Arrays.asList(root + "/Music", root + "/Music/Sub")),
				new HashSet<>(FontFolders.findAudioFolders()));
	}

	@Test
	public void locateVerseAudioImportsTheChapterTimingsOnce() {
		Chapter chapter = mark.getChapterByNumber(1);
		locator().locateVerseAudio(mark, chapter);
		// Two separate locators each import the timings, yet the chapter ends with five entries,
		// so the second import must not add them again.
		locator().locateVerseAudio(mark, chapter);
		assertEquals(5, chapter.getAudioFile().getEntries().size());
		assertEquals("3a", chapter.getAudioFile().getEntries().get(2).getLabel());
		assertEquals(9000, chapter.getAudioFile().getEntries().get(4).getStart());
	}
}
