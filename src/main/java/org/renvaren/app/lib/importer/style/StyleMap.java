/*
 * Maps each marker tag to a StyleInfo holding its StyleType and a set of MarkerCategory flags.
 * createStyle and addStyle insert entries, registerDefaultStyles fills the map from a fixed table,
 * and hasCategory and getCategories read the flags back by tag. UsfmBookConverter reads these
 * flags while parsing to route each line. The INLINE flag keeps a marker inside the running text.
 * The other flags decide whether a line becomes a book paragraph, a pending heading or a chapter
 * field, or is dropped. Entries changed after a parse only affect later parses.
 */
package org.renvaren.app.lib.importer.style;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Keys are tag names without the leading backslash, matching the marker UsfmBookConverter cuts out
 * after the slash; lookups are case-sensitive, so "P" does not find "p".
 */
public class StyleMap extends HashMap<String,StyleInfo> {

	/**
	 * Add a tag to this map and return a style info object that can be modified in place.
	 */
	public StyleInfo createStyle(String tag)
	{
		// The new StyleInfo starts with only its tag; type and flags are left for the caller to
		// set on the returned object.
		StyleInfo result = new StyleInfo(tag);
		// put replaces any entry already stored under this tag, so calling this twice for "p"
		// leaves only the second StyleInfo reachable by lookup; the same instance is stored and
		// returned, so later edits to it are seen by lookups.
		this.put(tag, result);
		return result;
	}

	/**
	 * Add a style with the given info.
	 * @param tag = the tag name
	 * @param type = the style type
	 * @param flags = the category of the marker
	 * @return the newly created style info instance.
	 */
	public StyleInfo addStyle(String tag, StyleType type, EnumSet<MarkerCategory> flags)
	{
		// createStyle runs first so the entry is already in the map; the type and flags are then
		// set on that same stored object.
		StyleInfo result = this.createStyle(tag);
		result.setStyle(type);
		result.setFlags(flags);
		return result;
	}

	/**
	 * Entries go through addStyle, so a tag already in the map is replaced by its default here
	 * while tags outside this table are kept; calling this after adding custom styles for the same
	 * tags undoes them.
	 */
	public void registerDefaultStyles()
	{
		// ID keeps id out of the converter's intro test even though the tag starts with 'i'; the
		// parsed \id line still goes to book.addParagraph.
		addStyle("id",     StyleType.NONE,            EnumSet.of(MarkerCategory.ID));
		// BOOK_HEADER tags go to book.addParagraph in the converter wherever they appear, before
		// or after a chapter marker.
		addStyle("h", StyleType.NONE, EnumSet.of(MarkerCategory.BOOK_HEADER));
		addStyle("h1", StyleType.NONE, EnumSet.of(MarkerCategory.BOOK_HEADER));
		addStyle("h2", StyleType.NONE, EnumSet.of(MarkerCategory.BOOK_HEADER));
		addStyle("toc1", StyleType.NONE, EnumSet.of(MarkerCategory.BOOK_HEADER));
		addStyle("toc2", StyleType.NONE, EnumSet.of(MarkerCategory.BOOK_HEADER));
		addStyle("toc3", StyleType.NONE, EnumSet.of(MarkerCategory.BOOK_HEADER));
		// BOOK_TITLE tags go to the book's titles, or to its preface fields when it has preface
		// content, only while no \c has been read in the current lines; after a \c the same tag
		// falls through to book.addParagraph.
		addStyle("mt", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.BOOK_TITLE));
		addStyle("mt1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.BOOK_TITLE));
		addStyle("mt2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.BOOK_TITLE));
		addStyle("mt3", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.BOOK_TITLE));
		addStyle("mt4", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.BOOK_TITLE));
		addStyle("st", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.BOOK_TITLE));
		// These intro tags all start with 'i', and it is that first letter, not the INTRODUCTION
		// flag, that the converter tests to route them to book.addParagraph; an intro tag with
		// another first letter would be routed by its other flags.
		addStyle("ip", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("ipi", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("im", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("imi", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("ipq", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("imq", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("ipr", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("iot", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("io", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("io1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("io2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		addStyle("io3", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH, MarkerCategory.INTRODUCTION));
		// imt and is carry SECTION_HEADING, but because they start with 'i' the converter does not
		// hold them as pending chapter headings; for example \is1 Outline goes straight to
		// book.addParagraph.
		addStyle("imt", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.INTRODUCTION));
		addStyle("imt1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.INTRODUCTION));
		addStyle("imt2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.INTRODUCTION));
		addStyle("is", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.INTRODUCTION));
		addStyle("is1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.INTRODUCTION));
		addStyle("is2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.INTRODUCTION));
		addStyle("ili", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST, MarkerCategory.INTRODUCTION));
		addStyle("ili1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST, MarkerCategory.INTRODUCTION));
		addStyle("ili2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST, MarkerCategory.INTRODUCTION));
		addStyle("ili3", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST, MarkerCategory.INTRODUCTION));
		addStyle("iq", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		addStyle("iq1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		addStyle("iq2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		addStyle("iq3", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		addStyle("iq4", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		addStyle("iqc", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		addStyle("iqr", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY, MarkerCategory.INTRODUCTION));
		// ior has INLINE, so the converter starts no field for it: the line is rebuilt as "\ior "
		// plus its text and appended to the current field, and it is lost if no field exists yet.
		addStyle("ior", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.INTRODUCTION, MarkerCategory.REFERENCE, MarkerCategory.INLINE));
		// Paragraph tags have no category the converter tests, so they reach its last branch and
		// become fields of the current chapter, with a chapter numbered "" created when none
		// exists yet.
		addStyle("p", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("m",    StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("lit",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("pc",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("pmo",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("pm",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("pmc",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("pmr",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		addStyle("pr",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.PARAGRAPH));
		// Section headings outside the intro wait in a pending list until the next \c or
		// chapter-level field, so an \s1 just before \c 2 lands in chapter 2, not at the end of
		// chapter 1.
		addStyle("s", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("s1",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("s2",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("s3",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("s4",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("sr",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		// r and mr also carry REFERENCE, but the converter only tests SECTION_HEADING here, so
		// they wait as pending headings too.
		addStyle("r",    StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.REFERENCE));
		addStyle("ms",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("ms1",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("ms2",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("mr",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING, MarkerCategory.REFERENCE));
		// d and sp take the same pending path; for example \d before the first \v of a chapter is
		// added to that chapter just ahead of the \v field.
		addStyle("d", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		addStyle("sp",   StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.SECTION_HEADING));
		// LIST tags, like the POETRY tags below, have no branch of their own in the converter and
		// become chapter fields just as p does.
		addStyle("li", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST));
		addStyle("li1",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST));
		addStyle("li2",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST));
		addStyle("li3",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST));
		addStyle("li4",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.LIST));
		addStyle("q", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("q1", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("q2", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("q3", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("q4", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("qc", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("qr", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("qa", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("qm", StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("qm1",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		addStyle("qm2",  StyleType.PARAGRAPH_STYLE, EnumSet.of(MarkerCategory.POETRY));
		// COMMENT tags are skipped by the converter, so \rem and the others here are not stored
		// and bookToLines cannot write them back; since the COMMENT branch comes before the intro
		// branch, ide is dropped even though it starts with 'i'.
		addStyle("rem",    StyleType.NONE,  EnumSet.of(MarkerCategory.COMMENT));
		addStyle("sts",    StyleType.NONE,  EnumSet.of(MarkerCategory.COMMENT));
		addStyle("ide",    StyleType.NONE,  EnumSet.of(MarkerCategory.COMMENT));
		addStyle("restore", StyleType.NONE,  EnumSet.of(MarkerCategory.COMMENT));
		addStyle("periph", StyleType.NONE,  EnumSet.of(MarkerCategory.COMMENT));
		// b has only BLANK_LINE and becomes a chapter field, while ib starts with 'i' and goes to
		// book.addParagraph instead.
		addStyle("b", StyleType.NONE, EnumSet.of(MarkerCategory.BLANK_LINE));
		addStyle("ib", StyleType.NONE, EnumSet.of(MarkerCategory.BLANK_LINE, MarkerCategory.INTRODUCTION));
		// The converter recognises c and v by name and reads the number after them into the field
		// value, including an optional right-to-left mark and a range such as \v 3-4; these flags
		// do not change that number parse.
		addStyle("c",    StyleType.NONE, EnumSet.of(MarkerCategory.CHAPTER_NUMBER));
		addStyle("v",    StyleType.NONE, EnumSet.of(MarkerCategory.VERSE_NUMBER));
		// Footnote, cross-reference, glossary and figure tags are INLINE with StyleType.NONE; the
		// INLINE flag, not the style type, makes the converter fold them into the text of the
		// current field, and any marker containing '*' is folded the same way.
		addStyle("f",    StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fe",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fr",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fk",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fq",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fqa", StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fl",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fp",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fv",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("ft",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fdc", StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("fm",   StyleType.NONE, EnumSet.of(MarkerCategory.FOOTNOTE, MarkerCategory.INLINE));
		addStyle("x",    StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xo",   StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xk",   StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xq",   StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xt",   StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xot",  StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xnt",  StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("xdc", StyleType.NONE, EnumSet.of(MarkerCategory.CROSS_REF, MarkerCategory.INLINE));
		addStyle("w", StyleType.NONE, EnumSet.of(MarkerCategory.GLOSSARY, MarkerCategory.INLINE));
		addStyle("fig", StyleType.NONE, EnumSet.of(MarkerCategory.ILLUSTRATION, MarkerCategory.INLINE));
		// A line starting with one of these character tags, e.g. "\wj Follow me", is appended
		// whole to the current field's text rather than opening a new field.
		addStyle("add",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("bk",    StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("dc",    StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("k", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("nd",    StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("ord",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("pn", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("qt", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("sig",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("sls",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("tl",StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("wj",    StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("qs", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("vp", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.SPECIAL_TEXT, MarkerCategory.INLINE));
		addStyle("em", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		addStyle("bd", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		// it starts with 'i' but is INLINE, so the converter clears its marker before the intro
		// test and it never reaches book.addParagraph.
		addStyle("it", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		addStyle("bdit",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		addStyle("no", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		addStyle("sc", StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		addStyle("ul",    StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.CHARACTER_STYLING, MarkerCategory.INLINE));
		// tr has TABLE without INLINE, so each row becomes a chapter field, while cell tags that
		// start a line are INLINE and are appended to that row's text.
		addStyle("tr", StyleType.NONE, EnumSet.of(MarkerCategory.TABLE));
		addStyle("th1",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("th2",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("th3",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("th4",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("thr1",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("thr2",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("thr3",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("thr4",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tc1",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tc2",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tc3",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tc4",   StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tcr1",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tcr2",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tcr3",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		addStyle("tcr4",  StyleType.CHARACTER_STYLE, EnumSet.of(MarkerCategory.TABLE, MarkerCategory.INLINE));
		// zhr has no branch of its own and becomes an ordinary chapter field.
		addStyle("zhr", StyleType.NONE, EnumSet.of(MarkerCategory.HORIZONTAL_LINE));
		// STORY tags set the book to BookKind.PICTURE_STORY; \page N makes chapter N current and
		// \img sets the current chapter's outline title, doing nothing before any chapter exists.
		// Neither is stored as a field, so bookToLines does not write them back.
		addStyle("page", StyleType.NONE, EnumSet.of(MarkerCategory.STORY));
		addStyle("img", StyleType.NONE, EnumSet.of(MarkerCategory.STORY));
	}

	/**
	 * The null check makes this return false rather than throw when getCategories yields null.
	 */
	public boolean hasCategory(String tag, MarkerCategory category)
	{
		EnumSet<MarkerCategory> flags = this.getCategories(tag);
		return flags != null ? flags.contains(category) : false;
	}

	public EnumSet<MarkerCategory> getCategories(String tag)
	{
		// get returns null for a tag not in the map, and that null is passed straight to
		// StyleInfo.flagsOf, whose result decides what callers see for unknown tags.
		return StyleInfo.flagsOf(get(tag));
	}
}
