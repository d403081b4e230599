/*
 * Checks the PathUtils helpers against a JUnit TemporaryFolder: joining path parts, taking a
 * parent path, telling files from folders, listing subfolders and probing whether a path can be
 * written.
 */
package org.renvaren.app.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathUtilsTest {
	/**
	 * The rule makes a new empty folder before each test and deletes it afterwards, so files made
	 * by one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void combineJoinsWithOneSlashAndSkipsEmptyParts() {
		// The parts "/a/", "/b", "", null, "c" must give "/a/b/c": the slashes where two parts
		// meet collapse to one, and the empty and null parts are skipped.
		assertEquals("/a/b/c", PathUtils.combine("/a/", "/b", "", null, "c"));
		assertEquals("a/b", PathUtils.join("a", "b"));
		assertEquals("/a", PathUtils.getParentPath("/a/b.mp3"));
		assertEquals("/", PathUtils.getParentPath("/b.mp3"));
		// A bare name with no slash has the empty string as its parent, not null.
		assertEquals("", PathUtils.getParentPath("b.mp3"));
	}

	@Test
	public void fileAndFolderChecksTellFilesFromFolders() throws Exception {
		String root = tmp.getRoot().getPath();
		String folder = tmp.newFolder("b").getPath();
		tmp.newFolder("a");
		String file = tmp.newFile("c.txt").getPath();
		assertTrue(PathUtils.fileExists(file));
		assertFalse(PathUtils.fileExists(folder));
		assertFalse(PathUtils.fileExists(null));
		assertTrue(PathUtils.folderExists(folder));
		assertFalse(PathUtils.folderExists(file));
		// The expected order is a, b even though b was made first, so the list must come sorted by
		// name; c.txt is absent because only folders are listed, and a folder with no subfolders
		// gives null rather than an empty list.
		assertEquals(Arrays.asList("a", "b"), PathUtils.getSubfolders(root));
		assertNull(PathUtils.getSubfolders(folder));
	}

	@Test
	public void isWritableTestsByCreatingAndRemovesOnlyNewFiles() throws Exception {
		File existing = tmp.newFile("keep.txt");
		File probe = new File(tmp.getRoot(), "test.tmp");
		// isWritable tests by creating the file: a probe that did not exist is deleted again
		// afterwards, an existing file is left in place, and a path whose parent folder is missing
		// gives false.
		assertTrue(PathUtils.isWritable(probe.getPath()));
		assertFalse(probe.exists());
		assertTrue(PathUtils.isWritable(existing.getPath()));
		assertTrue(existing.exists());
		assertFalse(PathUtils.isWritable(new File(tmp.getRoot(), "none/test.tmp").getPath()));
	}
}
