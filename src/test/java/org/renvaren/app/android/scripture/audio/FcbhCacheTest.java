/*
 * Checks that FcbhCache holds one key per book and chapter, writes it to "fcbh" in the app's files
 * directory as a tab-separated line, and that a new cache on the same context reads it back.
 */
package org.renvaren.app.android.scripture.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcbhCacheTest {
	@Test
	public void savedEntryIsReadBackByANewCacheUnderBookAndTwoDigitChapter() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Book book = new Book();
		book.setBookCode("MRK");
		Chapter chapter = new Chapter(0, 3);
		FcbhCache cache = new FcbhCache(app);
		// An empty cache gives null. Chapter number 3 is saved with two digits, so the line's key
		// reads MRK.03.
		assertNull(cache.lookup(book, chapter));
		cache.put(book, chapter, "key-3");
		cache.save();
		assertEquals(Arrays.asList("MRK.03\tkey-3"),
				Files.readAllLines(new File(app.getFilesDir(), "fcbh").toPath()));
		assertEquals("key-3", new FcbhCache(app).lookup(book, chapter));
	}
}
