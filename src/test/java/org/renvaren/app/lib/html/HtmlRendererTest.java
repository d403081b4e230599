/*
 * Builds a small project from an inline app definition, fills three books from USFM lines,
 * attaches timings to Mark's first chapter, and checks the HTML that HtmlRenderer writes for a
 * chapter and for its popups. The page refers to notes by links of the form letter-index (F-0,
 * X-0, R-0, G-0, I-0), and each index points into an Annotations list, so a popup test renders the
 * chapter first and then reads the note back by that index. The glossary is rendered in setUp
 * because its entries must be collected before Mark's G- links can point at them.
 */
package org.renvaren.app.lib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.renvaren.app.lib.importer.TabFileImporter;
import org.renvaren.app.lib.importer.style.UsfmBookConverter;
import org.renvaren.app.lib.importer.xml.ImportTask;
import org.renvaren.app.lib.model.Annotations;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.VerseRef;

/**
 * Chapter pages and link popups rendered from a small project.
 */
public class HtmlRendererTest {
	private Project project;
	private HtmlRenderer renderer;
	private Book mark;

	/**
	 * Fills the book that the app definition declared, so a code missing from the definition gives
	 * no book; the lines are parsed with the project's own marker styles.
	 */
	private Book book(String code, String... lines) {
		Book book = project.getFirstCollection().getBookByCode(code);
		new UsfmBookConverter(project.getStyleSet().getMarkerStyles()).parseBook(Arrays.asList(lines), book);
		return book;
	}

	@Before
	public void setUp() {
		project = new Project();
		ImportTask task = new ImportTask();
		task.setSource(project);
		// The definition turns on illustrations, declares Mark with a timing file for chapter 1,
		// declares Jude, and marks GLO as the glossary; parse must run before book() so the books
		// exist.
		task.setInput(new ByteArrayInputStream(("<app-definition><features type=\"main\">"
				+ "<feature name=\"show-illustrations\" value=\"true\"/></features><books lang=\"en\" version=\"V\">"
				+ "<book id=\"MRK\"><name>Mark</name><audio chapter=\"1\"><timing-filename>t.txt</timing-filename></audio></book>"
				+ "<book id=\"JUD\"><name>Jude</name></book><book id=\"GLO\" type=\"glossary\"><name>Glossary</name></book>"
				+ "</books></app-definition>").getBytes(StandardCharsets.UTF_8)));
		task.parse();
		// Mark's chapter 1 holds each case the tests look for: a footnote in verse 1, a cross
		// reference to Jude 3 in verse 2, poetry with a glossary word in verse 3, then a figure
		// and a two-row table after verse 4.
		mark = book("MRK", "\\id MRK", "\\mt1 Mark", "\\st The good news", "\\c 1", "\\s1 The messenger", "\\p",
				"\\v 1 Start.\\f + \\fr 1:1 \\ft Some copies \\fq add\\fq* a title.\\f*",
				"\\v 2 Road.\\x + \\xo 1:2 \\xt Jude 3\\x*", "\\q1",
				"\\v 3 A voice in the \\w desert\\w*: make ready.", "\\q2 straight paths.", "\\p", "\\v 4 River.",
				"\\fig The river|River.PNG|col|||At dawn|1:4\\fig*", "\\tr \\th1 Place \\th2 Days", "\\tr \\tc1 Desert \\tc2 40");
		book("JUD", "\\id JUD", "\\c 1", "\\p", "\\v 1 Letter.", "\\v 2 Peace.", "\\v 3 Hold on.", "\\v 4 \\vp 4a\\vp*");
		// The first glossary entry holds a poetry line with a verse inside it; the second starts
		// at the next \k.
		Book glossary = book("GLO", "\\id GLO", "\\c 1", "\\p \\k desert\\k* A dry land.", "\\q1", "\\v 1 Where he went.",
				"\\p \\k river\\k* Water.");
		// The timings go on section 1, so the rendered verses carry phrase ids that match these
		// labels.
		new TabFileImporter().importLines(Arrays.asList("0.0\t2.5\t1", "2.5\t5.0\t2", "5.0\t7.2\t3a", "7.2\t9.0\t3b",
				"9.0\t12.0\t4"), mark.findSectionByNumber(1));
		renderer = new HtmlRenderer(project);
		// The listed name is lower case while the figure names River.PNG, so the match must ignore
		// case.
		renderer.setIllustrationFiles(Collections.singletonList("river.png"));
		// Level 23 becomes the chapter page's font size in pixels.
		project.getStyleSet().setLevel(23);
		// rendering the glossary book collects the entries that G- links point at
		renderer.renderChapter(glossary, glossary.getFirstChapter());
	}

	@Test
	public void chapterPage() {
		String html = renderer.renderChapter(mark, mark.getFirstChapter());
		assertTrue(html.contains("font-size: 23px;"));
		assertTrue(html.contains("<div class=\"mt\"><span class=\"mt\">Mark</span></div>"));
		assertTrue(html.contains("<div class=\"mt2\"><span class=\"mt2\">The good news</span></div>"));
		assertTrue(html.contains("<div id=\"s1\" style=\"display:inline\"><span class=\"s\">The messenger</span>"));
		assertTrue(html.contains("<a href=\"V-1\" class=\"verse-link\"><sup><span class=\"v\">1</span></sup></a>"));
		// A \q1 followed at once by \v 3 renders as class q-v with top-spacing rather than as
		// plain q1.
		assertTrue(html.contains("<div class=\"q-v top-spacing\">"));
		assertTrue(html.contains("<div class=\"q2\">"));
		// audio phrases: verse 1 whole, verse 3 split at the colon as the timings say
		assertTrue(html.contains("<div id=\"1\" style=\"display:inline\">"));
		assertTrue(html.contains("<div id=\"3a\" style=\"display:inline\">"));
		assertTrue(html.contains("</div> <div id=\"3b\" style=\"display:inline\">make ready."));
		assertTrue(html.contains("<table cellpadding=\"5\">\n<tr><td class=\"th1\">Place </td><td class=\"th2\">Days</td></tr>\n"
				+ "<tr><td class=\"tc1\">Desert </td><td class=\"tc2\">40</td></tr>\n</table>"));
		// The figure is the chapter's first illustration, so its link is I-0 and the chapter's
		// Annotations hold its path at index 0. The caption joins the figure text with its
		// reference in parentheses.
		assertTrue(html.contains("<a href=\"I-0\"><img src=\"illustrations/river.png\" /></a>"));
		assertTrue(html.contains("<span class=\"caption\">At dawn (1:4)</span>"));
		assertEquals("illustrations/river.png", mark.getFirstChapter().getAnnotations().getIllustration(0));
		assertNull(renderer.findIllustration("lake.png"));
		// a published verse number with no text after it
		Book jude = project.getFirstCollection().getBookByCode("JUD");
		assertTrue(renderer.renderChapter(jude, jude.getFirstChapter()).contains("<span class=\"v\">4a</span>"));
	}

	@Test
	public void footnoteAndCrossReferencePopups() {
		String html = renderer.renderChapter(mark, mark.getFirstChapter());
		Annotations notes = mark.getFirstChapter().getAnnotations();
		assertTrue(html.contains("<span class=\"footnote\"><a href=\"F-0\"><sup>a</sup></a></span>"));
		// Footnote and cross reference share one run of letters, a then b, while each counts its
		// own index from 0.
		assertTrue(html.contains("<span class=\"footnote\"><a href=\"X-0\"><sup>b</sup></a></span>"));
		assertFalse(html.contains("\\f"));
		// Each popup renderer gets a fresh Annotations, which collects any links the popup itself
		// makes.
		String footnote = renderer.renderFootnote(notes.getFootnote(0), new Annotations());
		assertTrue(footnote.contains("<span class=\"fr\"> 1:1 </span><span class=\"ft\"> Some copies </span>"
				+ "<span class=\"fq\"> add</span><span class=\"ft\"> a title.</span>"));
		// the cross reference's target becomes an R- link; Jude has one chapter, so 3 is a verse
		Annotations popup = new Annotations();
		String crossRef = renderer.renderCrossRef(notes.getCrossRef(0), popup);
		assertTrue(crossRef.contains("<span class=\"xt\"> <span class=\"reflink\"><a href=\"R-0\">Jude 3</a></span></span>"));
		// R-0 indexes the popup's own Annotations, not the chapter's. The reference shows Jude
		// verse 3 only, so the neighbouring verse 2 is absent.
		String reference = renderer.renderReference(popup.getReference(0), new Annotations());
		assertTrue(reference.contains("<span class=\"ref\">Jude 1:3</span>"));
		assertTrue(reference.contains("Hold on."));
		assertFalse(reference.contains("Peace."));
		assertTrue("popup text is 90% of the level", reference.contains("font-size: 20px;"));
		// 23 times 0.9 is 20.7, and the popup uses 20. The project level stays 23, so the smaller
		// size applies to the popup only.
		assertEquals(23, project.getStyleSet().getLevel());
		// a book outside the main collection has its code as the popup title
		assertTrue(renderer.renderReference(new VerseRef("ROM", 1, "1"), new Annotations()).contains("<span class=\"ref\">ROM 1:1</span>"));
	}

	@Test
	public void glossaryLinksAndEntries() {
		String html = renderer.renderChapter(mark, mark.getFirstChapter());
		assertTrue(html.contains("<span class=\"glossary\"><a href=\"G-0\">desert</a></span>"));
		// Entry 0 is desert, the first \k in the glossary, and its text stops before the next \k,
		// so river's "Water." is not in it.
		String entry = renderer.renderGlossaryEntry(project.getGlossary().getEntry(0), new Annotations());
		assertTrue(entry.contains("<span class=\"k\">desert</span> A dry land."));
		// the look-ahead for a verse after an empty poetry line reads the entry's own fields
		assertTrue(entry.contains("<div class=\"q-v top-spacing\">"));
		assertFalse(entry.contains("Water."));
		assertTrue(renderer.renderGlossaryEntry(project.getGlossary().getEntry(1), new Annotations()).contains("Water."));
		// the glossary rendered again after a reload keeps one copy of each entry's fields
		Book glossary = project.getFirstCollection().getGlossary();
		UsfmBookConverter converter = new UsfmBookConverter(project.getStyleSet().getMarkerStyles());
		converter.reloadBook(converter.bookToLines(glossary), glossary);
		renderer.renderChapter(glossary, glossary.getFirstChapter());
		// The whole entry is compared with the one rendered before the reload, so any doubled
		// field would show up as extra text.
		assertEquals(entry, renderer.renderGlossaryEntry(project.getGlossary().getEntry(0), new Annotations()));
	}
}
