/*
 * Tests UsfmBookConverter with the default StyleMap. parseBook splits USFM lines into a Book's
 * header fields, titles, preface and chapters of Fields; bookToLines writes them back;
 * parseIntoChapter and reloadBook rebuild part or all of an existing Book in place. markers()
 * flattens a field list into marker=value tokens, so the structure of a whole chapter is compared
 * in one string.
 */
package org.renvaren.app.lib.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.renvaren.app.lib.importer.style.StyleMap;
import org.renvaren.app.lib.importer.style.UsfmBookConverter;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Field;

/**
 * USFM lines into Book, Chapter and Field, and back with bookToLines.
 */
public class UsfmBookConverterTest {
	/**
	 * The sample has a byte order mark and a trailing description on \id, a footnote on its own
	 * line, a \rem line, a verse range with a right-to-left mark before the hyphen, and a heading
	 * just before each \c.
	 */
	private static final List<String> LINES = Arrays.asList(
			"\uFEFF\\id MRK, Sample",
			"\\h Mark",
			"\\mt1 The Book of Mark",
			"\\ip Introduction.",
			"\\s1 First heading",
			"\\c 1",
			"\\p",
			"\\v 1-2 Text one.",
			"\\f + \\fr 1:1 \\ft A note.\\f*",
			"\\rem skipped",
			"\\q2 Line.",
			"\\v 3\u200f-4 Text three.",
			"\\s1 Second heading",
			"\\c 2",
			"\\p",
			"\\v 1 Text two.");

	private UsfmBookConverter converter() {
		StyleMap styles = new StyleMap();
		styles.registerDefaultStyles();
		return new UsfmBookConverter(styles);
	}

	private Book parse(List<String> lines) {
		Book book = new Book();
		converter().parseBook(lines, book);
		return book;
	}

	private static String markers(List<Field> fields) {
		StringBuilder builder = new StringBuilder();
		for (Field field : fields) {
			// A field with an empty value, such as p, prints as its marker alone; any other prints
			// as marker=value, for example v=1-2.
			builder.append(field.getMarker()).append(field.getValue().isEmpty() ? "" : "=" + field.getValue()).append(' ');
		}
		return builder.toString().trim();
	}

	@Test
	public void parseBookRoutesEachMarker() {
		Book book = parse(LINES);
		// The byte order mark and the text after the comma are not part of the book code.
		assertEquals("MRK", book.getBookCode());
		assertEquals("h", markers(book.getHeaderFields()));
		assertEquals("The Book of Mark", book.getTitles().get(0).getText());
		assertEquals("ip", markers(book.getPreface().getFields()));
		assertEquals(2, book.getChapters().size());
		Chapter one = book.getChapterByNumber(1);
		// the heading before \c goes into that chapter ahead of its c field; \rem is dropped
		assertEquals("s1 c=1 p v=1-2 q2 v=3\u200f-4", markers(one.getFields()));
		assertEquals("First heading", one.getFields().get(0).getText());
		// an inline marker line is appended to the current field
		assertEquals("Text one. \\f + \\fr 1:1 \\ft A note.\\f*", one.getFields().get(3).getText());
		assertEquals("Text three.", one.getFields().get(5).getText());
		Chapter two = book.getChapterByNumber(2);
		assertEquals("s1 c=2 p v=1", markers(two.getFields()));
		assertEquals("Second heading", two.getFields().get(0).getText());
		assertEquals(2, book.getVisibleChapters().size());
	}

	@Test
	public void bookToLinesRoundTrips() {
		List<String> lines = converter().bookToLines(parse(LINES));
		// Writing back drops the byte order mark, the \id description and \rem, and joins the
		// footnote onto its verse line. The output is already in this form, so the second round
		// trip must give exactly the same list.
		assertEquals(Arrays.asList("\\id MRK", "\\h Mark", "\\mt1 The Book of Mark", "\\ip Introduction.",
				"\\s1 First heading", "\\c 1", "\\p", "\\v 1-2 Text one. \\f + \\fr 1:1 \\ft A note.\\f*",
				"\\q2 Line.", "\\v 3\u200f-4 Text three.", "\\s1 Second heading", "\\c 2", "\\p",
				"\\v 1 Text two."), lines);
		assertEquals(lines, converter().bookToLines(parse(lines)));
	}

	@Test
	public void parseIntoChapterReplacesOnlyThatChapter() {
		List<String> lines = Arrays.asList("\\id JUD", "\\h Jude", "\\mt1 Jude", "\\c 1", "\\p", "\\v 1 Old.",
				"\\c 2", "\\p", "\\v 1 Two.");
		Book book = parse(lines);
		Chapter two = book.getChapterByNumber(2);
		converter().parseIntoChapter(Arrays.asList("\\p", "\\v 1 New."), book, two);
		assertEquals("p v=1", markers(two.getFields()));
		assertEquals("New.", two.getFields().get(1).getText());
		// the first chapter of a book without a preface takes the whole text again: no doubled titles
		converter().parseIntoChapter(lines.subList(0, 6), book, book.getFirstChapter());
		assertEquals(1, book.getHeaderFields().size());
		assertEquals(1, book.getTitles().size());
		assertEquals("c=1 p v=1", markers(book.getFirstChapter().getFields()));
		assertEquals("p v=1", markers(two.getFields()));
	}

	@Test
	public void reloadBookKeepsChaptersWithoutDoubling() {
		Book book = parse(LINES);
		List<String> expected = converter().bookToLines(book);
		// Index 15 of LINES is chapter 2's verse 1, which is also the last line written, so both
		// lists change the same verse.
		expected.set(expected.size() - 1, "\\v 1 Changed.");
		Chapter one = book.getChapterByNumber(1);
		List<String> changed = new ArrayList<>(LINES);
		changed.set(15, "\\v 1 Changed.");
		converter().reloadBook(changed, book);
		// The chapter object is kept rather than replaced, so any reference already held to it
		// stays valid.
		assertSame(one, book.getChapterByNumber(1));
		// same lines in the same places: nothing doubled, the titles stay the book's
		assertEquals(expected, converter().bookToLines(book));
	}
}
