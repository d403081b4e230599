/*
 * Parses small app definitions through ImportTask and checks what ends up in the Project: books
 * and audio sections, features, fonts, styles filtered by app version, colour schemes, expiry
 * rules and translated UI strings. load wraps the fragment in the root element, sets the version
 * that versioned style declarations are compared with, and fails the test if parse reports
 * failure. restore undoes the changes to the default locale and to the shared Localizer after
 * every test.
 */
package org.renvaren.app.lib.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.renvaren.app.lib.common.fonts.FontDef;
import org.renvaren.app.lib.common.model.ExpiryRule;
import org.renvaren.app.lib.common.styles.Style;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.importer.xml.ImportTask;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.BookCollection;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.Section;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;

/**
 * The configuration XML read through ImportTask, as the application reads it.
 */
public class ConfigParserTest {
	/**
	 * Captured before a test changes it, so restore can put the JVM default back.
	 */
	private final Locale locale = Locale.getDefault();

	private static Project load(String xml, String version) {
		Project project = new Project();
		ImportTask task = new ImportTask();
		task.setSource(project);
		task.setVersion(version);
		task.setInput(new ByteArrayInputStream(("<app-definition>" + xml + "</app-definition>").getBytes(StandardCharsets.UTF_8)));
		assertTrue(task.parse());
		return project;
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
		// Localizer.INSTANCE is a shared singleton, so translations loaded by one test would
		// otherwise stay in place for the next.
		Localizer.INSTANCE.setLocales(null);
	}

	@Test
	public void booksAndAudioSections() {
		Project project = load("<books lang=\"en\" version=\"V\">"
				+ "<book id=\"MRK\"><name>Mark</name><abbrev>Mk</abbrev><filename>MRK.usfm</filename>"
				+ "<audio chapter=\"1\"><filename>MRK01.mp3</filename><timing-filename>MRK01.txt</timing-filename></audio></book>"
				+ "<book id=\"GLO\" type=\"glossary\"><name>Glossary</name><filename>GLO.usfm</filename></book>"
				+ "</books>", "1.0");
		BookCollection books = project.getFirstCollection();
		assertEquals(2, books.getBooks().size());
		Book mark = books.getBookByCode("MRK");
		assertEquals("Mark", mark.getTitle());
		assertEquals("Mk", mark.getAbbreviation());
		assertEquals("MRK.usfm", mark.getFilename());
		// findBookId matches the abbreviation ignoring case and a trailing full stop.
		assertEquals("MRK", project.findBookId("mk."));
		assertSame(books.getBookByCode("GLO"), books.getGlossary());
		assertFalse(mark.isGlossary());
		// only the configured chapter gets a section: the source is assets, not FCBH
		assertEquals(1, mark.getSections().size());
		Section audio = mark.findSectionByNumber(1);
		assertEquals("MRK01.mp3", audio.getFilename());
		assertEquals("MRK01.txt", audio.getTimingFilename());
		// a chapter made after the configuration is read is linked to its section
		assertSame(audio, mark.getOrCreateChapter("1").getAudioFile());
	}

	@Test
	public void featuresFontsAndVersionedStyles() {
		Project project = load("<features type=\"main\"><feature name=\"start-at-reference\" value=\"JUD 3\"/>"
				+ "<feature name=\"show-illustrations\" value=\"true\"/></features>"
				+ "<features type=\"other\"><feature name=\"pinch-zoom\" value=\"false\"/></features>"
				+ "<fonts><font family=\"f1\"><filename format=\"ttf\">f1.ttf</filename>"
				+ "<style-decl property=\"font-weight\" value=\"bold\"/></font></fonts>"
				+ "<styles><style name=\"x.test\">"
				+ "<style-decl property=\"color\" value=\"red\"/>"
				+ "<style-decl property=\"margin-top\" value=\"1px\" fromVersion=\"2.0\" toVersion=\"2.10\"/>"
				+ "<style-decl property=\"margin-left\" value=\"2px\" fromVersion=\"2.10\"/>"
				+ "<style-decl property=\"margin-right\" value=\"3px\" toVersion=\"2.1\"/>"
				+ "</style></styles>", "2.9");
		ScriptureSettings settings = project.getStyleSet();
		assertEquals("JUD", settings.getStartBook());
		// "JUD 3" is split into a book code and a chapter number.
		assertEquals(3, settings.getStartChapter());
		settings.setSetting("start-at-reference", "JUD");
		assertEquals("a book code alone is the whole book", "JUD", settings.getStartBook());
		assertTrue(settings.isSettingSet("show-illustrations"));
		// pinch-zoom stays set even though the other-type block gives it false, so that block does
		// not change the setting.
		assertTrue("features of another type are ignored", settings.isSettingSet("pinch-zoom"));
		FontDef font = settings.getFonts().get(0);
		assertEquals("f1", font.getFamily());
		assertEquals("f1.ttf", font.getFilename());
		assertEquals("bold", font.getPropertyValue("font-weight"));
		// 2.9 lies within 2.0..2.10 (numeric parts), not from 2.10 on, not up to 2.1
		Style style = settings.getCatalog().findStyle("x.test");
		assertEquals("red", style.getPropertyValue("color"));
		// Versions compare part by part as numbers. 2.9 is at least 2.0 and at most 2.10, so
		// margin-top applies; it is below 2.10, so margin-left is left out; it is above 2.1, so
		// margin-right is left out. color has no bounds and applies.
		assertEquals("1px", style.getPropertyValue("margin-top"));
		assertNull(style.getPropertyValue("margin-left"));
		assertNull(style.getPropertyValue("margin-right"));
	}

	@Test
	public void colourMappings() {
		Project project = load("<colors type=\"main\"><color name=\"textcolor\"><color-mapping theme=\"Dark\" value=\"#123456\"/>"
				+ "</color><color name=\"Mine\"><color-mapping theme=\"Normal\" value=\"#111111\"/></color></colors>", "1.0");
		ScriptureSettings settings = project.getStyleSet();
		// Counts the schemes that a fresh ScriptureSettings starts with, so the assert does not
		// depend on that built-in number.
		int schemes = new ScriptureSettings().getMainColorSchemes().size();
		// an existing scheme is found ignoring case and changed in place
		assertEquals(schemes + 1, settings.getMainColorSchemes().size());
		assertEquals("#123456", settings.getMainColorSchemes().getColor("TextColor", "Dark"));
		// Dark on TextColor is replaced, while its Normal value is left as it was. The new Mine
		// scheme has only Normal, and Dark falls back to it.
		assertEquals("#000000", settings.getMainColorSchemes().getColor("TextColor", "Normal"));
		assertEquals("#111111", settings.getMainColorSchemes().getColor("Mine", "Dark"));
	}

	@Test
	public void expiryByDaysAndByDate() {
		Calendar now = Calendar.getInstance();
		Calendar sixDaysAgo = (Calendar) now.clone();
		sixDaysAgo.add(Calendar.DAY_OF_MONTH, -6);
		ExpiryRule days = load("<expiry type=\"days\" stop-on-expiry=\"true\"><expiry-days value=\"5\"/>"
				+ "<filename>expired.txt</filename></expiry>", "1.0").getStyleSet().getExpiryRule();
		// stop-on-expiry="true" turns the rule on, and the filename element becomes its note.
		assertTrue(days.isEnabled());
		assertEquals("expired.txt", days.getNote());
		assertTrue(days.isExpired(sixDaysAgo, now));
		sixDaysAgo.add(Calendar.DAY_OF_MONTH, 1);
		// With five days allowed, six days ago is expired; after the one-day step it is five days
		// ago, which is not.
		assertFalse(days.isExpired(sixDaysAgo, now));

		ExpiryRule date = load("<expiry type=\"date\"><expiry-date value=\"2020-01-31\"/></expiry>", "1.0")
				.getStyleSet().getExpiryRule();
		// Without stop-on-expiry the date rule is not enabled, yet isExpired still answers by
		// date.
		assertFalse(date.isEnabled());
		Calendar day = Calendar.getInstance();
		day.set(2020, Calendar.JANUARY, 30);
		assertFalse(date.isExpired(now, day));
		day.set(2020, Calendar.FEBRUARY, 1);
		// Here the result follows the second argument against the configured date: the day before
		// it is not expired and the day after it is.
		assertTrue(date.isExpired(now, day));
	}

	@Test
	public void translationsMergeIntoUiStrings() {
		Project project = load("<translation-mappings default-lang=\"fr\">"
				+ "<translation-mapping id=\"Menu_About\"><translation lang=\"fr\">A propos</translation></translation-mapping>"
				+ "<translation-mapping id=\"New_Key\"><translation lang=\"de\">Neu</translation>"
				+ "<translation lang=\"fr\">Nouveau</translation></translation-mapping>"
				+ "</translation-mappings>", "1.0");
		Locale.setDefault(Locale.GERMAN);
		Localizer.INSTANCE.setLocales(project.getStyleSet().getLocales());
		Localizer localizer = Localizer.INSTANCE;
		// With German as the default locale, New_Key uses its de text. Menu_About has only fr, the
		// mapping's default-lang, and uses that. Menu_Search gets no text here and gives "Search".
		// An unknown key comes back as the key itself.
		assertEquals("Neu", localizer.getString("New_Key"));
		assertEquals("A propos", localizer.getString("Menu_About"));
		assertEquals("Search", localizer.getString("Menu_Search"));
		assertEquals("No_Such_Key", localizer.getString("No_Such_Key"));
		// the mapping joined the UiStrings entry instead of adding a second one
		assertEquals("About", project.getStyleSet().getLocales().findLocale("Menu_About").getValue("en"));
	}
}
