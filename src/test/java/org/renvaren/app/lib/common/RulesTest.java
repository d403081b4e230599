/*
 * Each test builds its object directly, with no Android runtime and no files, and checks boundary
 * inputs. The ExpiryRule and ScriptureSettings cases rely on the defaults their constructors set.
 */
package org.renvaren.app.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.junit.Test;
import org.renvaren.app.lib.common.colors.ColorScheme;
import org.renvaren.app.lib.common.colors.ColorSchemeList;
import org.renvaren.app.lib.common.fonts.FontList;
import org.renvaren.app.lib.common.fonts.FontDef;
import org.renvaren.app.lib.common.model.ExpiryRule;
import org.renvaren.app.lib.common.model.ExpiryType;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.importer.TabFileImporter;
import org.renvaren.app.lib.model.Section;
import org.renvaren.app.lib.model.SegmentList;
import org.renvaren.app.lib.model.SegmentLevel;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;

/**
 * Rules the jobs rest on: expiry, audio timings, string parsing, colours, fonts and text size.
 */
public class RulesTest {

	@Test
	public void expiryRule() {
		ExpiryRule rule = new ExpiryRule();
		Calendar start = Calendar.getInstance();
		Calendar day30 = (Calendar) start.clone();
		day30.add(Calendar.DAY_OF_MONTH, 30);
		Calendar day31 = (Calendar) start.clone();
		day31.add(Calendar.DAY_OF_MONTH, 31);
		assertFalse("no type, no expiry", rule.isExpired(start, day31));
		rule.setType(ExpiryType.fromCode("days"));
		assertFalse(rule.isExpired(start, day30));
		// With the days type and no day count set, 30 days after the start still passes and 31
		// days is expired, so the default allowance ends after day 30.
		assertTrue(rule.isExpired(start, day31));
		rule.setType(ExpiryType.fromCode("date"));
		rule.setExpiryDate(day30);
		// For the date type, the second argument is compared with the expiry date: the start
		// itself lies before day 30, and day 31 lies after it.
		assertFalse(rule.isExpired(start, start));
		assertTrue(rule.isExpired(start, day31));
	}

	@Test
	public void timingImportLabelsPhrases() {
		Section section = new Section();
		// Trace of the lines: "1" and "3" open verses; the two unlabelled lines after "3" become
		// 3b and 3c and relabel "3" as 3a; "-" and "no tab" add nothing; "4?" becomes label 4 with
		// "?" as its end characters; "5b" is a zero-length point; the next "-" adds nothing; and
		// the final unlabelled line becomes 5c. That leaves 1, 3a, 3b, 3c, 4, 5b and 5c, seven
		// entries.
		new TabFileImporter().importLines(Arrays.asList("0.000\t2.500\t1", "2.500\t5.000\t3", "5.000\t7.250\t",
				"7.250\t9.000\t", "9.000\t10.000\t-", "no tab", "10.000\t12.345\t4?", "13.000\t13.000\t5b",
				"14.000\t15.000\t-", "16.000\t17.000\t"), section);
		SegmentList entries = section.getEntries();
		assertEquals(7, entries.size());
		// a point entry ends where the next line starts, even one that adds no entry
		assertEquals(14000, entries.get(5).getEnd());
		// a follower of a second phrase continues with the next letter
		assertEquals("5c", entries.get(6).getLabel());
		// unlabelled lines after "3" become its phrases b, c and make it phrase a
		assertEquals("3a", entries.get(1).getLabel());
		assertEquals("3c", entries.get(3).getLabel());
		// Splitting verse 3 into phrases moves 3a to phrase level, yet findSegment still finds it
		// by its verse number "3".
		assertEquals(SegmentLevel.PHRASE_LEVEL, entries.get(1).getLevel());
		assertSame(entries.get(1), entries.findSegment("3"));
		// Times are seconds with a fraction, kept as whole milliseconds: 2.500 becomes 2500 and
		// 12.345 becomes 12345.
		assertEquals(2500, entries.get(1).getStart());
		assertEquals(9000, entries.get(3).getEnd());
		// end punctuation goes to the note
		assertEquals("4", entries.get(4).getLabel());
		assertEquals("?", entries.get(4).getPhraseEndChars());
		assertEquals(12345, entries.get(4).getEnd());
		// No unlabelled line follows "4", so it stays at verse level.
		assertEquals(SegmentLevel.VERSE_LEVEL, entries.get(4).getLevel());
		// A colon form such as "1:2" is not read as minutes and seconds; parseTime gives 0 for it.
		assertEquals(0, StringUtils.parseTime("1:2"));
	}

	@Test
	public void stringParsing() {
		// Empty pieces between two separators are kept but trailing ones are dropped, so "a..b.."
		// gives a, an empty string and b.
		assertEquals(Arrays.asList("a", "", "b"), StringUtils.split("a..b..", '.'));
		assertEquals("12", StringUtils.readToken("\\v 12-14 text", 3));
		assertEquals("3", StringUtils.readToken("3\u200f-4", 0));
		assertEquals("text", StringUtils.readToken("12 text more", 3));
		// extractNumber returns the signed digits in the text, "-5" from "margin -5%", and the
		// empty string when there are none.
		assertEquals("20", StringUtils.extractNumber("20px"));
		assertEquals("-5", StringUtils.extractNumber("margin -5%"));
		assertEquals("", StringUtils.extractNumber("auto"));
		// Each optional group holds one dot-separated part, and parts compare as numbers: 2.10 is
		// newer than 2.9, missing parts count as zero so 2 equals 2.0.0, and an empty version is
		// older than 0.1.
		Pattern pattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);
		assertTrue(StringUtils.compareVersions("2.10", "2.9", pattern) > 0);
		assertEquals(0, StringUtils.compareVersions("2", "2.0.0", pattern));
		assertTrue(StringUtils.compareVersions("1.9.9", "2", pattern) < 0);
		assertTrue(StringUtils.compareVersions("", "0.1", pattern) < 0);
	}

	@Test
	public void colourSchemeFallbacks() {
		ColorSchemeList list = new ColorSchemeList("main");
		ColorScheme scheme = list.addScheme("Text");
		scheme.addEntry("Normal", "#fff");
		scheme.addEntry("Sepia", "");
		scheme.addEntry("Dark", "#000");
		// Scheme names match ignoring case. The empty Sepia value falls back to Normal, the
		// unknown theme "Other" gets the Dark value here, and an unknown scheme or a scheme with
		// no entries gives the empty string.
		assertEquals("#fff", list.getColor("text", "Sepia"));
		assertEquals("#000", list.getColor("Text", "Dark"));
		assertEquals("#000", list.getColor("Text", "Other"));
		assertEquals("", list.getColor("Missing", "Normal"));
		assertEquals("", list.addScheme("Empty").getValueFor("Normal"));
	}

	@Test
	public void fontLookup() {
		FontList store = new FontList();
		FontDef regular = store.addFont("f1");
		FontDef bold = store.addFont("f1");
		bold.setProperty("font-weight", "bold");
		// Both fonts belong to family f1 and only the second is bold. Weight matches ignoring
		// case, empty and "normal" pick the regular font, a null style is accepted, and the family
		// name with a trailing "b" finds the bold font.
		assertSame(regular, store.findFont("f1", "", "normal"));
		assertSame(bold, store.findFont("f1", "BOLD", ""));
		assertSame(bold, store.findFont("f1b", "bold", null));
		assertSame("no such style: the first of the family", regular, store.findFont("f1", "bold", "italic"));
		assertNull(store.findFont("f2", "", ""));
		// A new font list is disabled for every SDK. Once enabled it covers all versions, until
		// setAllVersions(false) limits it to the numbers in getVersions.
		assertFalse(store.isEnabledForSdk(30));
		store.setEnabled(true);
		assertTrue(store.isEnabledForSdk(30));
		store.setAllVersions(false);
		store.getVersions().add(21);
		assertTrue(store.isEnabledForSdk(21));
		assertFalse(store.isEnabledForSdk(30));
	}

	@Test
	public void textSizeLevels() {
		ScriptureSettings settings = new ScriptureSettings();
		settings.setLevel(5);
		// Levels are clamped: 5 is raised to the minimum of 10, and decreaseLevel cannot go below
		// it. After text-size-max becomes 20, 25 is cut to 20, increaseLevel stays there, and one
		// decrease gives 19.
		assertEquals(10, settings.getLevel());
		settings.decreaseLevel();
		assertEquals(10, settings.getLevel());
		settings.setSetting("text-size-max", "20");
		settings.setLevel(25);
		assertEquals(20, settings.getLevel());
		settings.increaseLevel();
		assertEquals(20, settings.getLevel());
		settings.decreaseLevel();
		assertEquals(19, settings.getLevel());
	}

	@Test
	public void themesResolveColours() {
		ScriptureSettings settings = new ScriptureSettings();
		assertEquals("#f0f0f0", settings.getBackgroundColor());
		settings.setCurrentTheme("Sepia");
		assertEquals("#e9d8ba", settings.getBackgroundColor());
		// Sepia has no chapter button colour: it falls back to Normal's
		assertEquals("#d1d1b9", settings.resolveWithDefault("ui.button.chapter-number", "background-color"));
		settings.setCurrentTheme("Dark");
		assertEquals("#000000", settings.getBackgroundColor());
		assertEquals("#202020", settings.resolveWithDefault("ui.button.chapter-number", "background-color"));
		// A style that does not exist resolves to the empty string rather than null.
		assertEquals("", settings.resolveWithDefault("no.such.style", "color"));
	}
}
