/*
 * Lists the categories a marker tag can belong to; StyleMap gives each tag a set of these, often
 * two together.
 */
package org.renvaren.app.lib.importer.style;

public enum MarkerCategory {

	BLANK_LINE,
	BOOK_HEADER,
	BOOK_TITLE,
	CHAPTER_NUMBER,
	CHARACTER_STYLING,
	COMMENT,
	CROSS_REF,
	FOOTNOTE,
	GLOSSARY,
	ID,
	ILLUSTRATION,
	INLINE,
	INTRODUCTION,
	LIST,
	PARAGRAPH,
	POETRY,
	REFERENCE,
	SPECIAL_TEXT,
	SECTION_HEADING,
	TABLE,
	VERSE_NUMBER,
	HORIZONTAL_LINE,
	STORY // for picture books
}
