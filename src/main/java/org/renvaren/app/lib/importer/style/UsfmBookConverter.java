package org.renvaren.app.lib.importer.style;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.BookKind;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Field;

/**
 * Converts between raw USFM lines and the Book model, with markers classified by the given
 * StyleMap.
 */
public class UsfmBookConverter {

	private StyleMap styles = null;

	public UsfmBookConverter(StyleMap styles)
	{
		this.styles = styles;
	}

	/**
	 * Convert the list of fields to raw USFM lines.
	 */
	private void toUsfmLines(List<Field> fields, List<String> lines)
	{
		StringBuilder sb = new StringBuilder();
		for (Field field : fields)
		{
			sb.setLength(0);
			sb.append("\\").append(field.getMarker());
			// An empty value or text is left out, so a bare field is written as just the backslash
			// and marker.
			if (!field.getValue().isEmpty())
			{
				sb.append(" ").append(field.getValue());
			}
			if (!field.getText().isEmpty())
			{
				sb.append(" ").append(field.getText());
			}
			lines.add(sb.toString());
		}
	}

	/**
	 * Parse the USFM lines into the book.
	 */
	private void parseLines(List<String> lines, Book book, Chapter startingChapter)
	{
		String verse;
		Chapter chapter = startingChapter;
		Field field = null;
		List<Field> pendingHeadings = new ArrayList<Field>();
		boolean firstLine = true; // only the first line is cleaned
		boolean chapterRead = false;
		book.clearVisibleChapters();
		for (String line : lines)
		{
			if (firstLine)
			{
				line = StringUtils.cleanLine(line);
				firstLine = false;
			}
			String text = line;
			String marker = "";
			verse = "";
			if (line.startsWith("\\"))
			{
				// The marker ends at the first space. A line with no space is treated as a bare
				// marker.
				int index = line.indexOf(" ");
				if (index > 0)
				{
					marker = line.substring(1, index);
					int markerLength = marker.length()+2; // add 2 for the slash and space
					if (marker.equals("c") || marker.equals("v") || marker.equals("page"))
					{
						// save off the value to be added to the new Field
						verse = StringUtils.readToken(line, index+1);
						int i = markerLength + verse.length();
						// A right-to-left mark after the number stays part of the value. It is
						// checked before the hyphen because it can sit between the number and a
						// range.
						if (i < line.length() && line.charAt(i) == 0x200f) // RLM
						{
							verse += "\u200f"; // RLM
							i += 1;
						}
						if (i < line.length() && line.charAt(i) == '-')
						{
							String rangeEnd = StringUtils.readToken(line, i+1);
							verse += "-" + rangeEnd;
							i += rangeEnd.length()+1;
						}
						while (i < line.length() && line.charAt(i) == ' ')
						{
							i++;
						}
						text = line.substring(i);
					}
					else
					{
						// A marker followed only by its space yields empty text.
						if (markerLength <= line.length())
						{
							text = line.substring(markerLength);
						}
						else
						{
							text = "";
						}
						// Inline markers and markers containing '*' are rebuilt into text and
						// appended to the current field. If no field exists yet, they are dropped.
						if (StyleInfo.hasInlineFlag(this.getStyles().get(marker)) || marker.contains("*"))
						{
							text = "\\" + marker + " " + text;
							marker = "";
						}
					}
				}
				else
				{
					marker = line.substring(1);
					text = "";
					verse = "";
				}
			}
			if (StringUtils.isNotEmpty(marker))
			{
				EnumSet<MarkerCategory> flags = StyleInfo.flagsOf(this.getStyles().get(marker));
				// A leading 'i' marks introduction material, except for tags flagged ID.
				boolean isIntro = marker.charAt(0) == 'i' && !flags.contains(MarkerCategory.ID);
				if (marker.equals("c"))
				{
					// Headings seen before \c are added to the new chapter ahead of its c field.
					chapter = book.getOrCreateChapter(verse);
					// pending section headings go into the chapter
					for (Field f : pendingHeadings)
					{
						chapter.addField(f);
					}
					pendingHeadings.clear();
					field = chapter.addField(marker, verse, text);
					chapterRead = true;
				}
				else if (flags.contains(MarkerCategory.STORY))
				{
					book.setType(BookKind.PICTURE_STORY);
					if (marker.equals("page"))
					{
						chapter = book.getOrCreateChapter(verse);
					}
					else if (marker.equals("img") && chapter != null)
					{
						chapter.setOutlineTitle(text.trim());
					}
				}
				else if (!isIntro && flags.contains(MarkerCategory.SECTION_HEADING))
				{
					field = new Field(marker, verse, text);
					pendingHeadings.add(field);
				}
				else if (flags.contains(MarkerCategory.COMMENT))
				{
					// comments are skipped
				}
				else if (flags.contains(MarkerCategory.BOOK_TITLE) && !chapterRead)
				{
					// titles before the first \c of these lines belong to the book, even when it
					// already has chapters (reloadBook, parseIntoChapter)
					field = new Field(marker, "", text);
					(book.hasPrefaceContent() ? book.getPreface().getFields() : book.getTitles()).add(field);
				}
				else if (flags.contains(MarkerCategory.ID) ||
							flags.contains(MarkerCategory.BOOK_HEADER) ||
							flags.contains(MarkerCategory.BOOK_TITLE) ||
							isIntro)
				{
					field = book.addParagraph(marker, flags, text);
				}
				else
				{
					// Content that appears before any \c goes into a chapter with an empty number.
					if (chapter == null)
					{
						chapter = book.getOrCreateChapter("");
					}
					// pending section headings go into the chapter
					for (Field f : pendingHeadings)
					{
						chapter.addField(f);
					}
					pendingHeadings.clear();
					field = chapter.addField(marker, verse, text);
				}
			}
			else if (field != null && StringUtils.isNotEmpty(text))
			{
				field.appendText(text);
			}
		}
	}

	/**
	 * Convert the given book to USFM lines.
	 */
	public List<String> bookToLines(Book book)
	{
		List<String> result = new ArrayList<String>();
		// The output order follows the parse routing: id, header fields, titles, preface, then
		// chapters.
		result.add("\\id " + book.getBookCode());
		// Add the book introduction
		toUsfmLines(book.getHeaderFields(), result);

		// Add the titles
		toUsfmLines(book.getTitles(), result);

		// Add the preface fields
		toUsfmLines(book.getPreface().getFields(), result);

		// Add all of the chapters data
		for (Chapter chapter : book.getChapters())
		{
			toUsfmLines(chapter.getFields(), result);
		}
		return result;
	}

	/**
	 * Get a map of style tags with categories and definitions. This information is used for
	 * parsing the sfm lines into the book.
	 */
	public StyleMap getStyles()
	{
		return this.styles;
	}

	public void parseBook(List<String> lines, Book book)
	{
		book.clear();
		parseLines(lines, book, null);
	}

	public void parseIntoChapter(List<String> lines, Book book, Chapter chapter)
	{
		if (chapter != null)
		{
			chapter.reset();
		}
		// Reparsing the first chapter with no preface content adds the header fields and titles
		// again, so the old ones are cleared first to avoid duplicates.
		if (!book.hasPrefaceContent() && chapter == book.getFirstChapter())
		{
			book.getHeaderFields().clear();
			book.getTitles().clear();
		}
		parseLines(lines, book, chapter);
	}

	public void reloadBook(List<String> lines, Book book)
	{
		// The chapters are kept, because getOrCreateChapter reuses the existing ones; their fields
		// are reset so that parsing does not add the text a second time.
		for (Chapter chapter : book.getChapters())
		{
			chapter.reset();
		}
		book.getPreface().reset();
		book.getHeaderFields().clear();
		book.getTitles().clear();
		parseLines(lines, book, null);
	}
}
