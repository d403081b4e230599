package org.renvaren.app.lib.html;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.fonts.FontDef;
import org.renvaren.app.lib.common.styles.Style;
import org.renvaren.app.lib.common.util.NumberUtils;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.importer.style.MarkerCategory;
import org.renvaren.app.lib.importer.style.StyleInfo;
import org.renvaren.app.lib.importer.style.StyleMap;
import org.renvaren.app.lib.model.Annotations;
import org.renvaren.app.lib.model.Section;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.BookCatalog;
import org.renvaren.app.lib.model.BookCollection;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Entry;
import org.renvaren.app.lib.model.Field;
import org.renvaren.app.lib.model.FieldList;
import org.renvaren.app.lib.model.KeyValue;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.Segment;
import org.renvaren.app.lib.model.SegmentLevel;
import org.renvaren.app.lib.model.SegmentList;
import org.renvaren.app.lib.model.VerseRef;
import org.renvaren.app.lib.scripture.settings.CallerType;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;
import org.renvaren.app.lib.scripture.settings.UiStyleCheck;

/**
 * The HTML Renderer renders books, chapters, glossary entries, scripture references and
 * notes as HTML pages, either for display in the app or for an eBook (EPUB).
 */
public class HtmlRenderer extends UsfmFilter  {
	private CallerType footnoteStyle;
	private CallerType crossrefStyle;
	private String footnoteCallerSymbol;
	private String crossrefCallerSymbol;
	private String refVerseSeparator;
	private Project project;
	private Book book;
	private ScriptureSettings settings;
	private Chapter chapter;
	private boolean divOpen;
	private int blockIndex;
	private boolean showFootnotes;
	private boolean showCrossRefs;
	private boolean showScriptureRefs;
	private Pattern crossrefRegex = null;
	private Pattern footnoteRegex = null;
	private Pattern charStylePattern = null;
	private Pattern keywordPattern = null;
	private Pattern scriptureRefPattern = null;
	private boolean verseOpen = false;
	private boolean tableOpen = false;
	private boolean phraseDivOpen = false;
	private boolean multiLanguage = false;
	private boolean scriptEnabled = true;
	private boolean embedStyles = true;
	private boolean showVerseNumbers = true;
	private boolean showIllustrations = false;
	private String lastStyle = "";
	private List<String> illustrationFiles = null;
	private int phraseIndex = 0;
	private int letterIndex = 0;
	private boolean epubMode = false;
	private String nonBreakingSpace = "&nbsp;";
	private String stylesheetName = "stylesheet.css";
	private String fontBaseDir = "fonts";
	private StringBuilder output = new StringBuilder();
	private StringBuilder scratchBuilder;
	private String punctuation;
	private String closingQuotes;
	private String closingBrackets;
	private Matcher charStyleMatcher;
	
	/**
	 * Set up the HTML renderer
	 * @param project	The Project file
	 */
	public HtmlRenderer (Project project) {
		output.setLength(0);
		scratchBuilder = new StringBuilder();
		setProject(project);
		loadSettings();
		punctuation = project.getStyleSet().getAudioPhraseEndChars();
		closingQuotes = "\u2019\u201D\u00BB\u203A";
		closingBrackets = ")]";
		// Group 1 captures an optional "+" for nested markers and group 2 the marker name; the
		// closing marker must repeat both through the back-references \1\2, so "\+nd text\+nd*"
		// matches but "\+nd text\nd*" does not. The lazy group 3 stops at the first matching
		// close, which is why nested styles need a second pass.
		charStylePattern = Pattern.compile("\\\\(\\+?)([a-z]+) ([\\s\\S]*?)?(?:\\\\\\1\\2\\*)");
		// One matcher is kept and reset for each call so replaceCharStyles and removeCharStyles do
		// not build a new matcher every time. Because of this the renderer must not be used from
		// more than one thread at once.
		charStyleMatcher = charStylePattern.matcher("");
	}
	
	/**
	 * Count the number of times a value occurs in a list
	 */
	private int countOccurrences(List<String> array, String value) {
		int num = 0;
		for (String elem : array)
			num = (elem.equals(value) ? num + 1 : num);
		return num;
	}
	
	/**
	 * Wrap a string in a span class.  Note that this method uses the scratch builder, so any
	 * strings passed to it cannot use the scratch builder.
	 */
	private String wrapInSpan(String classstring, String str) {
		// The returned string is built in the shared scratch builder, so an argument that was
		// itself built there would be cleared before it is appended. Nested calls such as
		// wrapInDiv(..., wrapInSpan(...)) still work because the inner call has already returned
		// an immutable String.
		StringBuilder builder = clearScratchBuilder();
		builder.append("<span class=\"").append(classstring).append("\">").append(str);
		builder.append("</span>");
		return builder.toString();
	}
	
	/**
	 * Insert invisible phrase demarcation boundaries into the text, allowing the client
	 * to know where to put the highlighting.
	 * @param text	the rendered text
	 * @param phraseTemplate	prefix of the phrase ids
	 * @param segments	the audio segments
	 * @param phraseEndChars	additional phrase ending characters
	 */
	private String addPhraseBreaks(String text, String phraseTemplate, SegmentList segments, String phraseEndChars) {
		boolean inTag = false;
		int limit;
		int len = text.length();
		if (StringUtils.isNotEmpty(phraseTemplate))
			limit = segments.countMatches(phraseTemplate);
		else
			limit = -1;
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			buffer.append(ch);
			// canInsert is worked out again for every character because nextPhraseId advances
			// phraseIndex while the text is scanned.
			boolean canInsert = (limit >= 0 ? (phraseIndex < limit ? true : false) : true);
			// Only tags that begin with s, a, d or i (span, a, div, img/aside) mark the start of
			// markup. Characters inside those tags are never taken as phrase ends, so a "." in an
			// href or a class name cannot split a tag.
			if (ch == '<' && !inTag) {
				if (i < len - 1) {
					char ch1 = text.charAt(i+1);
					if (ch1 == 's' || ch1 == 'a' || ch1 == 'd' || ch1 == 'i')
						inTag = true;
				}
			}
			else if (ch == '>' && inTag) {
				inTag = false;
			}
			else if (!inTag && i > 0 && i < len - 4 && canInsert) {
				boolean isPhraseBreak = isPhraseEndChar(ch, phraseEndChars);
				// Numbers such as 1,526 or 3.14 should not be treated as phrase breaks
				if (ch == ',' || ch == ':' || ch == ';' || ch == '.') {
					// Example: in "1,526" the comma follows '1' and comes before '5', so it stays
					// in the phrase. "3, 4" is kept as well, because a digit follows the space.
					if (Character.isDigit(text.charAt(i - 1))) {
						char nextch1 = text.charAt(i + 1);
						char nextch2 = text.charAt(i + 2);
						if (Character.isDigit(nextch1) || (nextch1 == ' ' && Character.isDigit(nextch2)))
							isPhraseBreak = false;
					}
				}
				if (isPhraseBreak) {
					// Punctuation as well as the closing quotes need to be appended to
					// the current phrase marker, so skip on ahead of them and then output them
					while (i < len - 1 && (isClosingQuote(text.charAt(i+1)) ||
							isClosingBracket(text.charAt(i+1)) || isPhraseEndChar(text.charAt(i+1), phraseEndChars)))
						buffer.append(text.charAt(++i));
					// Look for a numbered footnote to include on the previous phrase
					String sub = text.substring(i+1);
					// A footnote caller span that comes straight after a phrase end is moved into
					// that phrase. Each pass of the loop consumes one whole span up to and
					// including "</span>" (7 characters).
					while (sub.startsWith("<span class=\"footnote\">")) {
						int j = sub.indexOf("</span>");
						if (j <= 0)
							break;
						String fn = sub.substring(0, j+7);
						buffer.append(fn);
						i += fn.length();
						sub = text.substring(i+1);
					}
					// Skip on over any spaces to find where next phrase begins
					StringBuilder spaces = new StringBuilder();
					while (i < len - 1 && text.charAt(i+1) == ' ')
						spaces.append(text.charAt(++i));
					// A new phrase div is opened only when text follows. At the very end of the
					// text just the spaces are copied, so no empty phrase is created. The "</div>"
					// here closes the phrase div that the caller opened.
					if (i < len - 1) {
						buffer.append("</div>");
						buffer.append(spaces.toString());
						String num = phraseTemplate + this.nextPhraseId();
						buffer.append("<div id=\"").append(num);
						buffer.append("\" style=\"display:inline\">");
					}
					else
						buffer.append(spaces.toString());
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Replace style markers with spans. Style markers are represented by "\cccc" (where "cccc" is
	 * the marker name). A marker with an asterisk as the last character takes the default style.
	 * @param str The text in which style markers need to be replaced
	 * @param charStylePattern the pattern to use as the regular expression search.
	 * @param defaultClass the default style name for style markers that don't provide one.
	 */
	private String replaceStyleMarkers(String str, Pattern charStylePattern, String defaultClass) {
		// Group 1 is the marker name and group 2 is the text up to the next marker of the same
		// family. A marker that ends in "*" closes a note style, so its trailing text takes the
		// default class (for example "ft" or "xt").
		Matcher matcher = charStylePattern.matcher(str);
		StringBuffer buffer = new StringBuffer(str.length());
		while (matcher.find()) {
			String classstring = matcher.group(1);
			if (classstring.endsWith("*"))
				classstring = defaultClass;
			String ttext = matcher.group(2);
			String prep = wrapInSpan(classstring, ttext);
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(prep));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}
	
	/**
	 * Get the label to display for a note caller.
	 * @param marker	the caller given in the text
	 * @param callerType	how callers are chosen
	 * @param symbol	the custom caller symbol
	 */
	private String nextNoteLabel(String marker, CallerType callerType, String symbol) {
		String note = symbol;
		switch (callerType) {
		case ABC:
			// Generates letters a through z and wraps around after z. For example, letterIndex 27
			// gives "b". letterIndex is reset for each rendered chapter in renderChapterLines.
			note = Character.toString((char)(97 + (letterIndex % 26)));
			letterIndex++;
			break;
		case CUSTOM_SYMBOL:
			break;
		case CUSTOM_SEQUENCE:
			// With a custom sequence the label is always "a", but letterIndex still advances so
			// the count stays the same as in the ABC case.
			note = "a";
			letterIndex++;
			break;
		default:
			// With the default caller type a "+" caller asks for a generated letter. Any other
			// caller text is shown exactly as written.
			if (marker.equals("+")) {
				note = Character.toString((char)(97 + (letterIndex % 26)));
				letterIndex++;
			}
			else
				note = marker;
			break;
		}
		return note;
	}
	
	/**
	 * Replace scripture references in the text with links to the referenced passages.
	 * Book names that cannot be found are added to the list of unknown books, if given.
	 */
	private String replaceReferences(Pattern pattern, String str, Annotations annotations,
			List<String> unknownBooks) {
		// A reference without a book name, such as the "5:3" in "Gen 1:2; 5:3", uses the most
		// recently named book. If that book was unknown, previousBook is null and the reference is
		// left as it is.
		String previousBook = null;
		Matcher matcher = pattern.matcher(str);
		StringBuffer buffer = new StringBuffer(str.length());
		while (matcher.find()) {
			// Matcher contains the following parts:
			//    1 -- book name
			//    2 -- chapter (or verse in a single chapter book)
			//    3 -- verse
			//    4 -- end of verse range
			//    5 -- second verse
			//    6 -- end of second verse range
			String bookRef;
			String marker = matcher.group(0);
			boolean onlyMarker = StringUtils.isMarkerOnly(marker);
			String bookName = matcher.group(1);
			// A match made only of a marker never becomes a link.
			if (onlyMarker)
				bookRef = null;
			else if (StringUtils.isNotEmpty(bookName)) {
				bookRef = project.findBookId(bookName);
				previousBook = bookRef;
				if (bookRef == null && unknownBooks != null)
					unknownBooks.add(bookName);
			}
			else {
				bookName = "";
				bookRef = previousBook;
			}
			if (bookRef != null) {
				String refAttr;
				String displayChapter;
				String chapterStr = matcher.group(2);
				int chapter = NumberUtils.toInt(chapterStr);
				String verseStart = matcher.group(3);
				String verseEnd = matcher.group(4);
				int numChapters = BookCatalog.getChapterTotal(bookRef);
				// In a book with only one chapter, "Jude 5" refers to verse 5. The reference is
				// therefore built as chapter 1 with verse "5", and no chapter number is shown.
				if (verseStart == null && numChapters == 1) {
					// In a single chapter book the number is a verse
					chapter = 1;
					displayChapter = "";
					refAttr = chapterStr;
				}
				else {
					displayChapter = chapterStr;
					refAttr = verseStart;
				}
				if (refAttr == null)
					refAttr = "";
				else if (verseEnd != null)
					refAttr += "-" + verseEnd;
				VerseRef reference = new VerseRef(bookRef, chapter, refAttr);
				String displayString = (bookName + " " + displayChapter).trim();
				if (StringUtils.isNotEmpty(refAttr)) {
					// RTL marker must be added before space and verse reference
					if (hasRtlMark(str))
						displayString += "\u200F";
					if (StringUtils.isBlank(displayChapter)) 
						displayString += " " + refAttr;
					else
						displayString += refVerseSeparator + refAttr;
				}
				String linkstr = "<a href=\"" + referenceLink(reference, annotations) + "\">" +
						displayString + "</a>";
				String span = wrapInSpan("reflink", linkstr);
				// see if there is a second reference
				String refAttr2 = matcher.group(5);
				String verseEnd2 = matcher.group(6);
				if (refAttr2 != null) {
					if (verseEnd2 != null)
						refAttr2 = refAttr2 + "-" + verseEnd2;
					if (StringUtils.isNotEmpty(refAttr2)) {
						VerseRef reference2 = new VerseRef(bookRef, chapter, refAttr2);
						String alias = refAttr2.trim();
						String linkstr2 = "<a href=\"" + referenceLink(reference2, annotations) +
								"\">" + alias + "</a>";
						String span2 = wrapInSpan("reflink", linkstr2);
						span += ", " + span2; 
					}
				}
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(span));
			}
			else
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(matcher.group(0)));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	/**
	 * This method returns the marker at subscript i in the fields array, or the empty string if i
	 * is beyond the array length.
	 */
	private String markerAt(List<Field> fields, int i) {
		// Returns "" when i is past the end, so callers can look ahead with i + 1 without a bounds
		// check.
		return (i < fields.size() ? fields.get(i).getMarker() : "");
	}

	/**
	 * Render a fragment of text, adding glossary links, formatting and scripture reference links.
	 * @param annotations	Annotations for the chapter
	 * @param str	The text to render
	 */
	private String renderFragment(Annotations annotations, String str) {
		String str2 = replaceGlossaryLinks(str);
		String processed = processText(str2, annotations);
		return renderMarkup(processed, annotations);
	}

	/**
	 * Get the full file name of the given reference.
	 */
	private String referenceFileName(VerseRef ref) {
		// Example: the book at index 0 with id "GEN" and chapter 3, verse 5 gives
		// "01-GEN-003.xhtml#v5". The book index starts at 0 and the file number at 1.
		String fileName = StringUtils.padNumber(project.getFirstCollection().indexOfBook(ref.getBookCode()) + 1, 2) + "-" +
				ref.getBookCode() + "-" + StringUtils.padNumber(ref.getChapter(), 3) + ".xhtml";
		if (ref.hasVerse())
			fileName += "#v" + ref.getStartVerse();
		return fileName;
	}

	/**
	 * Append a formatted verse number to the string builder.
	 */
	private void appendVerseNumber(String vnum, StringBuilder builder) {
		if (showVerseNumbers) {
			String verse = settings.formatNumber(vnum);
			// In EPUB output verse numbers are plain text. In the app they link to "V-<verse>" so
			// the client can respond when one is tapped.
			boolean link = (isEpubMode() ? false : true);
			if (link)
				builder.append("<a href=\"V-" + vnum + "\" class=\"verse-link\">");
			builder.append("<sup>").append(wrapInSpan("v", verse)).append("</sup>");
			if (link)
				builder.append("</a>");
			builder.append(nbspSpan());
		}
	}

	/**
	 * Add a glossary entry to the project.
	 */
	private void addGlossaryEntry(String marker, List<Field> fields, int i) {
		if (keywordPattern == null)
			keywordPattern = Pattern.compile("\\\\k ([\\s\\S]*?)\\\\k\\*([\\s\\S]*)", 0);
		Matcher matcher = keywordPattern.matcher(marker);
		if (matcher.find()) {
			String headword = matcher.group(1);
			Entry entry = project.getGlossary().getOrCreateEntry(headword.trim());
			// An entry that already holds this keyword line, as when a glossary chapter is rendered
			// again after its HTML was cleared, keeps the fields it has.
			for (Field known : entry.getFields())
				if (fields.get(i).getText().equals(known.getText()))
					return;
			Field field = new Field("m", "", fields.get(i).getText());
			entry.getFields().add(field);
			// add the following fields up to the next keyword
			for (int j = i + 1; j < fields.size(); j++) {
				if (fields.get(j).getText().contains("\\k"))
					break;
				Field field2 = new Field(fields.get(j));
				entry.getFields().add(field2);
			}
		}
	}

	/**
	 * Close the most recently opened div
	 */
	private void closeDiv(StringBuilder builder) {
		builder.append("</div>");
	}

	/**
	 * Open a div 
	 */
	private void openDiv(StringBuilder builder, String classtypestring) {
		builder.append("\n").append("<div class=\"").append(classtypestring).append("\">");
		lastStyle = classtypestring;
	}

	/**
	 * Close the current verse. With multiple languages, the second language text of the
	 * verse is appended.
	 */
	private void endVerse(StringBuilder builder, Chapter chap, String marker, Annotations annotations) {
		if (verseOpen) {
			verseOpen = false;
			if (multiLanguage) {
				// With more than one language each verse sits inside a block div that contains a
				// lang1 div. That order is closed here before the lang2 div is added, and the
				// block div is closed after it.
				closeOpenDiv(builder);
				closeDiv(builder);
				// bring in the second language
				appendSecondLanguage(chap, marker, builder, annotations);					
				closeDiv(builder);
				// blockIndex alternates 1, 2, 1, 2, so the verse blocks take turns using the
				// block1 and block2 classes.
				blockIndex = (blockIndex % 2) + 1;
			}
		}
	}

	/**
	 * Append the lines of the book's introduction chapter to the builder.
	 */
	private void appendChapterContent(Book bk, StringBuilder builder) {
		Chapter chap = bk.getPreface();
		renderChapterLines(chap.getFields(), bk, chap, builder, chap.getAnnotations());
	}

	/**
	 * Generate and append the book titles to the output stream.
	 */
	private void appendTitles(Book bk, StringBuilder builder, Annotations annotations) {
		for (Field field : bk.getTitles()) {
			String classname = normalizeMarker(field.getMarker());
			String innerHtml = wrapInSpan(classname, processText(field.getText(), annotations));
			builder.append(wrapInDiv(classname, innerHtml));
		}
		builder.append(wrapInDiv("b", ""));
		builder.append(wrapInDiv("b", ""));
	}

	/**
	 * Build the HTML representation of the chapter to the output stream.
	 */
	private void appendChapter(Book bk, Chapter chap, StringBuilder builder) {
		renderChapterLines(chap.getFields(), bk, chap, builder, chap.getAnnotations());
	}

	/**
	 * Append the footer of the book collection, if it has one.
	 */
	private void appendFooter(BookCollection collection, Book bk, StringBuilder builder) {
		if (collection.hasFooters()) {
			builder.append("<div class=\"footer\">");
			builder.append("<span class=\"footer\">" + collection.getFooters().getFirstValue() + "</span>");
			builder.append("</div>");
		}
	}

	/**
	 * Append the text of the given verse in the second language.
	 */
	private void appendSecondLanguage(Chapter chap, String verse, StringBuilder builder, Annotations annotations) {
		if (project.hasMultipleCollections()) {
			// The second language always comes from the book collection at index 1, using the same
			// book id and chapter number.
			Chapter chap2 = project.getCollections().get(1).getBookByCode(book.getBookCode()).getChapterByNumber(chap.getNumber());
			if (chap2 != null) {
				openDiv(builder, "lang2");
				boolean inVerse = false;
				for (int i = 0; i < chap2.getFields().size(); i++) {
					Field field = chap2.getFields().get(i);
					String number = field.getValue();
					String marker = field.getMarker();
					EnumSet<MarkerCategory> categories = StyleInfo.flagsOf(getMarkerStyles().get(marker));
					// Java evaluates && before ||. A field is taken when it is the requested
					// verse, or when it has no number and follows a field that was taken, so the
					// lines that continue a verse are included.
					if (categories.contains(MarkerCategory.VERSE_NUMBER) && number.equals(verse) || number.equals("") && inVerse) {
						if (categories.contains(MarkerCategory.SECTION_HEADING))
							inVerse = true;
						else if (categories.contains(MarkerCategory.BLANK_LINE))
							inVerse = true;
						else {
							if (categories.contains(MarkerCategory.PARAGRAPH)
									|| categories.contains(MarkerCategory.POETRY)
									|| categories.contains(MarkerCategory.LIST))
								builder.append("</div><div class=\"lang2\">");
							String text = field.getText();
							if (StringUtils.isNotEmpty(text))
								builder.append(wrapInSpan("lang2", formatText(text, annotations)));
							inVerse = true;
						}
					}
					else
						inVerse = false;
				}
				closeDiv(builder);
			}
		}
	}

	/**
	 * Append the footnotes of the chapter as EPUB asides.
	 */
	private void appendFootnotes(Chapter chap, StringBuilder builder) {
		builder.append("\n");
		builder.append("<div>&#160;</div>");
		builder.append("\n");
		int index = 0;
		for (KeyValue footnote : chap.getAnnotations().getFootnotes()) {
			// The id "f<index>" must match the "#f<index>" noteref links written by
			// renderFootnotes. Both count from 0 in the order the footnotes were added.
			String id = "f" + Integer.toString(index);
			builder.append("\n");
			builder.append("<aside epub:type=\"footnote\" id=\"" + id + "\">");
			builder.append("<div>");
			builder.append("<sup>" + footnote.getKey() + "</sup>" + nbspSpan());
			builder.append(renderFootnoteText(footnote.getValue(), null));
			builder.append("</div>");
			builder.append("</aside>");
			index++;
		}
	}

	/**
	 * Append a table row, opening the table before the first row and closing it after the last.
	 */
	private void appendTableRow(FieldList fields, StringBuilder builder, Annotations annotations, String text, int index) {
		closePhraseDiv(builder);
		closeOpenDiv(builder);
		if (!tableOpen) {
			builder.append("<table cellpadding=\"5\">").append("\n");
			tableOpen = true;
		}
		builder.append("<tr>");
		// Each cell marker (\th1, \tc2, \thr1, \tcr1 and so on) becomes a <td> whose class is the
		// marker. A cell ends at the next "\t" or at the end of the line.
		Matcher matcher = Pattern.compile("\\\\(t[c|h]r?\\d) (.*?)(?=$|\\\\t)").matcher(text);
		StringBuffer buffer = new StringBuffer(text.length());
		while (matcher.find()) {
			matcher.appendReplacement(buffer,
					Matcher.quoteReplacement("<td class=\"" + matcher.group(1) + "\">" +
					renderTableVerseNumbers(formatText(matcher.group(2), annotations)) + "</td>"));
		}
		matcher.appendTail(buffer);
		builder.append(buffer.toString());
		builder.append("</tr>").append("\n");
		Field next;
		if (index < fields.size() - 1)
			next = fields.get(index + 1);
		else
			next = null;
		// The table stays open across consecutive "tr" fields and is closed after the last row, or
		// when the field list ends.
		if (next == null || !next.getMarker().equals("tr")) {
			builder.append("</table>").append("\n");
			tableOpen = false;
		}
	}

	/**
	 * Render the given fields of a chapter (or glossary entry) to the builder.
	 */
	private void renderChapterLines(FieldList fields, Book bk, Chapter chap, StringBuilder builder, Annotations annotations) {
		String pendingDiv = "";
		String verse = "";
		SegmentLevel level = SegmentLevel.NONE;
		SegmentList segments = getSegments(bk, chap);
		boolean hasSegments = segments != null && !segments.isEmpty();
		String phraseEndChars = "";
		boolean containsVerses = fields.hasVerseMarker();
		int paragraphIndex = 0;
		List<String> headings = new ArrayList<>();
		// Annotations are cleared so that footnote, cross-reference and illustration indexes begin
		// at 0 for each rendered page. Links such as "F-0" depend on this.
		if (annotations != null)
			annotations.clear();
		boolean hideEmptyVerses = settings.isSettingSet("hide-empty-verses");
		multiLanguage = project.hasMultipleCollections();
		// Per-page state is reset here because the same renderer object is used again for other
		// chapters and pages.
		blockIndex = 1;
		divOpen = false;
		lastStyle = "";
		letterIndex = 0;
		phraseIndex = 0;
		String phrasePrefix;
		if (hasSegments) {
			// For book-level audio the phrase ids start with the chapter number, because one
			// segment list covers the whole book.
			if (Book.isPictureStoryBook(bk)) {
				phrasePrefix = Integer.toString(chap.getNumber());
				Segment segment = segments.findSegment(phrasePrefix);
				if (segment != null) {
					phraseEndChars = segment.getPhraseEndChars();
					level = segments.hasPhraseLevel() ? SegmentLevel.PHRASE_LEVEL : SegmentLevel.NONE;
				}
				else
					phraseEndChars = "";
			}
			else if (!containsVerses) {
				level = SegmentLevel.PHRASE_LEVEL;
				phrasePrefix = "";
			}
			else
				phrasePrefix = "";
		}
		else
			phrasePrefix = "";
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			String marker = field.getMarker();
			String text = field.getText();
			StyleInfo style = getMarkerStyles().get(marker);
			EnumSet<MarkerCategory> categories = StyleInfo.flagsOf(style);
			// Only headings and titles that have text go to the heading branch at the end. An
			// empty heading is treated like any other field.
			if (!categories.contains(MarkerCategory.SECTION_HEADING)
					&& !categories.contains(MarkerCategory.BOOK_TITLE) || !StringUtils.isNotEmpty(text)) {
				if (marker.equals("c")) {
					closeOpenDiv(builder);
					// If a "cl" field comes next, it supplies the chapter label, so the chapter
					// number is not printed.
					if (!markerAt(fields, i + 1).equals("cl"))
						builder.append(wrapInSpan(marker, settings.formatNumber(field.getValue()))).append(" ");
				}
				else if (marker.equals("cl")) {
					builder.append(wrapInDiv("c", wrapInSpan("c", text))).append(" ");
				}
				else if (categories.contains(MarkerCategory.HORIZONTAL_LINE)) {
					closeOpenDiv(builder);
					builder.append("<hr/>");
				}
				else if (categories.contains(MarkerCategory.TABLE)) {
					appendTableRow(fields, builder, annotations, text, i);
				}
				else {
					if (categories.contains(MarkerCategory.VERSE_NUMBER)) {
						closePhraseDiv(builder);
						endVerse(builder, chap, verse, annotations);
						boolean showVerse = verseHasText(fields, text, i);
						// When hide-empty-verses is off, every verse is shown, including verses
						// with no text.
						if (!hideEmptyVerses)
							showVerse = true;
						if (showVerse) {
							verse = field.getValue();
							// Timing segments are looked up per verse, and phraseIndex starts
							// again for each verse, so phrase ids read like "3a", "3b" and so on
							// (see SegmentList.indexToLetters).
							if (chap != null && chap.hasAudioFile()) {
								Segment segment = segments.findSegment(verse);
								if (segment != null)
									level = segment.getLevel();
								else
									level = SegmentLevel.NONE;
								phraseEndChars = segment != null ? segment.getPhraseEndChars() : "";
								phraseIndex = 0;
							}
							if (multiLanguage) {
								String blockClass = "block" + Integer.toString(blockIndex);
								builder.append("<div class=\"" + blockClass + "\" id=\"" + verse + "\" >");
								builder.append("<div class=\"lang1\">");
							}
							else if (divOpen)
								builder.append(" ");
							if (isEpubMode()) {
								String anchor = "v" + StringUtils.leadingDigits(verse);
								builder.append("<a id=\"").append(anchor).append("\"/>");
							}
							verseOpen = true;
						}
						// A paragraph div whose text was empty is opened only when the next verse
						// arrives. This puts the verse number inside the paragraph.
						if (StringUtils.isNotEmpty(pendingDiv)) {
							builder.append(pendingDiv);
							pendingDiv = "";
							divOpen = true;
						}
						if (showVerse) {
							if (!multiLanguage) {
								if (level == SegmentLevel.PHRASE_LEVEL)
									openPhraseDiv(builder, verse + nextPhraseId());
								else
									openPhraseDiv(builder, verse);
							}
							paragraphIndex = 0;
							int indexOf;
							String verseLabel;
							// a published verse number (\vp ...\vp*) replaces the verse number
							if (text.startsWith("\\vp") && (indexOf = text.indexOf("\\vp*")) > 0) {
								verseLabel = text.substring(4, indexOf).trim();
								indexOf = Math.min(indexOf + 5, text.length());
								text = text.substring(indexOf);
							}
							else
								verseLabel = verse;
							appendVerseNumber(verseLabel, builder);
						}
					}
					else if (categories.contains(MarkerCategory.BLANK_LINE)) {
						closePhraseDiv(builder);
						closeOpenDiv(builder);
						builder.append(wrapInDiv(marker, nonBreakingSpace));
						lastStyle = marker;
					}
					else if (StyleInfo.isParagraphStyle(style)) {
						closePhraseDiv(builder);
						closeOpenDiv(builder);
						String className = normalizeMarker(marker);
						if (categories.contains(MarkerCategory.POETRY) || categories.contains(MarkerCategory.LIST)) {
							if (showVerseNumbers && StringUtils.isBlank(text) && markerAt(fields, i + 1).equals("v")) {
								// Verse numbers with more than one character get the "-vv" class
								// so they have wider space than single-digit numbers ("-v").
								if (fields.get(i + 1).getValue().length() > 1)
									className = className + "-vv";
								else
									className = className + "-v";
							}
							// Poetry or list lines that follow anything other than a blank line, a
							// list or poetry get extra space above them.
							if (!lastStyle.equals("b") && !lastStyle.startsWith("li") && !lastStyle.startsWith("q"))
								className = className + " top-spacing";
						}
						String divStart = "\n<div class=\"" + className + "\">";
						// When several empty paragraph markers come in a row, each one closes the
						// previous div, so the pending string stays balanced when it is emitted.
						if (StringUtils.isNotEmpty(pendingDiv))
							pendingDiv = pendingDiv + "</div>";
						pendingDiv = pendingDiv + divStart;
						lastStyle = className;
						if (StringUtils.isNotEmpty(text)) {
							builder.append(pendingDiv);
							// A phrase div is opened only inside a verse or in text without
							// verses. In that case ids are "<prefix><verse>+<n>", numbered per
							// paragraph.
							if (StringUtils.isNotEmpty(verse) || !containsVerses) {
								if (level == SegmentLevel.PHRASE_LEVEL)
									openPhraseDiv(builder, phrasePrefix + verse + nextPhraseId());
								else {
									paragraphIndex++;
									openPhraseDiv(builder, phrasePrefix + verse + "+" + Integer.toString(paragraphIndex));
								}
							}
							divOpen = true;
							if (isGlossaryBook(bk) && text.contains("\\k")) {
								addGlossaryEntry(text, fields, i);
								pendingDiv = "";
							}
							else
								pendingDiv = "";
						}
					}
					if (StringUtils.isNotEmpty(text)) {
						String html = formatText(text, annotations);
						if (level == SegmentLevel.PHRASE_LEVEL)
							html = addPhraseBreaks(html, phrasePrefix + verse, segments, phraseEndChars);
						// Scripture references become links only in glossary books, in chapters
						// marked as having reference links, or when there is no chapter (a
						// glossary entry).
						if (chap == null || book.isGlossary() || chap.hasReferenceLinks())
							html = renderMarkup(html, annotations);
						boolean isDescriptive = lastStyle.equals("d");
						if (isDescriptive)
							builder.append("<span class=\"" + lastStyle + "\">");
						builder.append(html);
						if (isDescriptive)
							builder.append("</span>");
					}
				}
			}
			else {
				// heading or title with text
				closePhraseDiv(builder);
				endVerse(builder, chap, verse, annotations);
				closeOpenDiv(builder);
				String html = formatText(text, annotations);
				if (categories.contains(MarkerCategory.REFERENCE))
					html = renderMarkup(html, annotations);
				String className = normalizeMarker(marker);
				if (className.equals("s") && !lastStyle.equals("s"))
					builder.append("\n");
				openDiv(builder, className);
				boolean phraseDiv = !categories.contains(MarkerCategory.REFERENCE);
				if (phraseDiv) {
					// Heading ids drop their level digits and are counted per type. For example,
					// the second "s1" or "s2" heading in a page gets the id "s2".
					String headingId = marker.replaceAll("\\d", "");
					headings.add(headingId);
					int count = countOccurrences(headings, headingId);
					openPhraseDiv(builder, headingId + Integer.toString(count));
				}
				builder.append(wrapInSpan(className, html));
				if (phraseDiv)
					closePhraseDiv(builder);
				closeDiv(builder);
				lastStyle = marker;
			}
		}
		// Anything still open at the end is closed in reverse order (phrase, verse, div) so the
		// output stays well formed.
		closePhraseDiv(builder);
		endVerse(builder, chap, verse, annotations);
		closeOpenDiv(builder);
	}

	private boolean isClosingQuote(char ch) {
		return closingQuotes.indexOf(ch) >= 0;
	}

	/**
	 * Check whether the character ends a phrase, using the extra characters if given.
	 */
	private boolean isPhraseEndChar(char ch, String phraseEndChars) {
		boolean result = true;
		if (StringUtils.isNotEmpty(phraseEndChars)) {
			// When segment phrase end characters are given, they are added to the project's own
			// punctuation and do not replace it.
			if ((punctuation + phraseEndChars).indexOf(ch) < 0)
				result = false;
		}
		else if (punctuation.indexOf(ch) < 0)
			result = false;
		return result;
	}

	/**
	 * Check whether the verse has text, looking at the fields up to the next verse.
	 */
	private boolean verseHasText(FieldList fields, String text, int index) {
		boolean hasText = StringUtils.isNotEmpty(text);
		if (!hasText) {
			int i = index + 1;
			while (!hasText && i < fields.size()) {
				Field field = fields.get(i);
				// The search stops at the next verse. Section headings are not counted as verse
				// text.
				if (field.getMarker().equals("v"))
					return hasText;
				if (!getMarkerStyles().getCategories(field.getMarker()).contains(MarkerCategory.SECTION_HEADING))
					hasText = StringUtils.isNotEmpty(field.getText());
				i++;
			}
			return hasText;
		}
		return hasText;
	}

	/**
	 * Wrap a string in a div class.  Note that this method uses the scratch builder.
	 */
	private String wrapInDiv(String classstring, String str) {
		StringBuilder builder = clearScratchBuilder();
		builder.append("\n");
		builder.append("<div class=\"").append(classstring).append("\">").append(str).append("</div>");
		lastStyle = classstring;
		return builder.toString();
	}

	/**
	 * Render the body of the book page.
	 */
	private String renderBookBody(Book bk) {
		StringBuilder builder = new StringBuilder();
		chapter = bk.getPreface();
		chapter.getAnnotations().clear();
		String bodyClass = project.hasMultipleCollections() ? "multiple" : "single";
		builder.append("<body class=\"").append(bodyClass).append("\">");
		appendTitles(bk, builder, chapter.getAnnotations());
		appendChapterContent(bk, builder);
		return builder.append("</body>").toString();
	}

	/**
	 * Render the body of a chapter page.
	 */
	private String renderChapterBody(Book bk, Chapter chap) {
		StringBuilder builder = new StringBuilder();
		BookCollection collection = project.findCollectionContaining(bk);
		chapter = chap;
		chapter.getAnnotations().clear();
		String bodyClass = "single";
		if (project.hasMultipleCollections())
			bodyClass = "multiple";
		else if (bk.isPictureStory())
			bodyClass = "story";
		builder.append("<body class=\"").append(bodyClass).append("\">");
		builder.append("\n");
		// The book titles appear only on the first chapter page (chapter 0 or 1).
		if (chap.getNumber() <= 1)
			appendTitles(bk, builder, chap.getAnnotations());
		appendChapter(bk, chap, builder);
		if (isEpubMode())
			appendFootnotes(chap, builder);
		appendFooter(collection, bk, builder);
		return builder.append("\n").append("</body>").toString();
	}

	/**
	 * Render the body of a popup showing the text of a scripture reference.
	 */
	private String renderReferenceBody(VerseRef ref, Annotations annotations) {
		StringBuilder builder = new StringBuilder();
		book = project.getFirstCollection().getBookByCode(ref.getBookCode());
		chapter = book != null ? book.getChapterByNumber(ref.getChapter()) : null;
		FieldList fields = new FieldList();
		int toVerse = ref.getEndVerse();
		// When there is no end verse the range is a single verse. For example, 3:16 gives 16 to
		// 16.
		int lastVerse = toVerse == 0 ? ref.getStartVerse() : toVerse;
		if (chapter != null) {
			Field previous = null;
			int verseNum = 0;
			for (Field field : chapter.getFields()) {
				if (!ref.hasVerse()) {
					if (!field.getMarker().equals("c"))
						fields.add(field);
				}
				else {
					if (field.getMarker().equals("v"))
						verseNum = NumberUtils.toInt(StringUtils.leadingDigits(field.getValue()));
					if (verseNum >= ref.getStartVerse() && verseNum <= lastVerse) {
						// include the paragraph marker before the first verse
						if (previous != null && fields.size() == 0 && !previous.hasText()) {
							EnumSet<MarkerCategory> categories = StyleInfo.flagsOf(getMarkerStyles().get(previous.getMarker()));
							if (categories.contains(MarkerCategory.PARAGRAPH)
									|| categories.contains(MarkerCategory.POETRY)
									|| categories.contains(MarkerCategory.LIST))
								fields.add(previous);
						}
						fields.add(field);
					}
				}
				previous = field;
			}
			// remove trailing headings and empty fields
			if (fields.size() > 0) {
				Field last = fields.get(fields.size() - 1);
				EnumSet<MarkerCategory> categories = getMarkerStyles().getCategories(last.getMarker());
				while (last != null && (categories.contains(MarkerCategory.SECTION_HEADING) || !last.hasText())) {
					fields.remove(fields.size() - 1);
					if (fields.size() > 0) {
						last = fields.get(fields.size() - 1);
						categories = getMarkerStyles().getCategories(last.getMarker());
					}
					else
						last = null;
				}
			}
		}
		builder.append("<body class=\"").append("scrpopup").append("\">");
		// A book id that the main collection lacks is shown as the title.
		String title = (book != null ? book.getTitle() : ref.getBookCode()) + " " + Integer.toString(ref.getChapter());
		if (ref.hasVerse()) {
			if (project.getStyleSet().isRightToLeft())
				title = title + "\u200F";
			title = title + refVerseSeparator + ref.formatVerses();
		}
		builder.append(wrapInDiv("ref", wrapInSpan("ref", settings.formatNumber(title))));
		if (fields.size() > 0)
			renderChapterLines(fields, book, chapter, builder, annotations);
		return builder.append("</body>").toString();
	}

	private void closeOpenDiv(StringBuilder builder) {
		if (divOpen) {
			closeDiv(builder);
			divOpen = false;
		}
	}

	private void openPhraseDiv(StringBuilder builder, String id) {
		builder.append("<div id=\"").append(id).append("\" style=\"display:inline\">");
		phraseDivOpen = true;
	}

	private boolean isClosingBracket(char ch) {
		return closingBrackets.indexOf(ch) >= 0;
	}

	/**
	 * Get the link target for a scripture reference.
	 */
	private String referenceLink(VerseRef ref, Annotations annotations) {
		// In EPUB, links point to chapter files. In the app, the reference is stored in the
		// annotations and linked as "R-<index>".
		return isEpubMode() ? referenceFileName(ref) : "R-" + Integer.toString(annotations.getReferences().addVerseRef(ref));
	}

	/**
	 * Get the audio timing segments for the book or chapter.
	 */
	private SegmentList getSegments(Book bk, Chapter chap) {
		Section audio;
		if (Book.isPictureStoryBook(bk)) {
			if (bk.hasChapterSections())
				audio = bk.getSections().get(0);
			else
				audio = null;
		}
		else if (chap != null)
			audio = chap.getAudioFile();
		else
			audio = null;
		return audio != null ? audio.getEntries() : null;
	}

	private void closePhraseDiv(StringBuilder builder) {
		if (phraseDivOpen) {
			closeDiv(builder);
			phraseDivOpen = false;
		}
	}

	public static String getAssetsUrl() {
		return "file:///android_asset/";
	}

	/**
	 * Render figures, character styles, non-breaking spaces and word breaks.
	 */
	private String processText(String s, Annotations annotations) {
		if (s.contains("\\fig"))
			s = renderFigures(s, annotations);
		if (s.contains("\\"))
			s = replaceCharStyles(s);
		if (s.contains("~"))
			s = s.replaceAll("~", nonBreakingSpace);
		if (s.contains("\u00AB "))
			s = s.replaceAll("\u00AB ", "\u00AB" + nonBreakingSpace);
		if (s.contains(" \u00BB"))
			s = s.replaceAll(" \u00BB", nonBreakingSpace + "\u00BB");
		if (s.contains(" ?"))
			s = s.replaceAll(" \\?", nonBreakingSpace + "?");
		if (s.contains(" !"))
			s = s.replaceAll(" !", nonBreakingSpace + "!");
		return s.contains("//") ? insertWordBreaks(s) : s;
	}

	/**
	 * Replace footnotes with links to them, or remove them if footnotes are hidden.
	 */
	private String renderFootnotes(String s, Annotations annotations) {
		if (s.contains("\\f")) {
			if (!showFootnotes)
				s = removeFootnotes(s);
			else {
				Matcher matcher = getFootnotePattern().matcher(s);
				StringBuffer buffer = new StringBuffer(s.length());
				while (matcher.find()) {
					String caller;
					if (matcher.group(2) != null)
						caller = matcher.group(2).trim();
					else
						caller = "";
					String replacement;
					// In the default style a "-" caller means the note is not shown, so it is
					// dropped and does not use up an index.
					if (caller.equals("-") && footnoteStyle == CallerType.DEFAULT)
						replacement = "";
					else {
						String content = matcher.group(3);
						String label = footnoteCaller(caller);
						// addPair's index connects the F-<index> link, or the EPUB #f<index>
						// anchor, to the stored footnote text.
						int index = annotations.addFootnote(label, content);
						replacement = wrapInSpan("footnote",
								isEpubMode()
								? "<sup><a epub:type=\"noteref\" href=\"#f" + Integer.toString(index) + "\">" + label
								+ "</a></sup>" : "<a href=\"F-" + Integer.toString(index) + "\"><sup>" + label + "</sup></a>");
					}
					matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
				}
				matcher.appendTail(buffer);
				s = buffer.toString();
			}
		}
		return s;
	}

	private void loadSettings() {
		showVerseNumbers = settings.isSettingSet("show-verse-numbers");
		showIllustrations = settings.isSettingSet("show-illustrations");
		showFootnotes = settings.isSettingSet("show-footnotes");
		showCrossRefs = settings.isSettingSet("show-cross-refs");
		showScriptureRefs = settings.isSettingSet("show-scripture-refs");
		footnoteStyle = settings.getFootnoteCallerType();
		footnoteCallerSymbol = getSetting("footnote-caller-symbol");
		crossrefStyle = settings.getCrossRefCallerType();
		crossrefCallerSymbol = getSetting("crossref-caller-symbol");
		refVerseSeparator = getSetting("ref-chapter-verse-separator");
	}

	/**
	 * Replace scripture references with links, if scripture references are shown.
	 * Book names that are not found are tried again with their alternative names.
	 */
	private String renderMarkup(String s, Annotations annotations) {
		String result;
		if (showScriptureRefs && annotations != null) {
			Pattern pattern = getScriptureRefPattern();
			List<String> unknownBooks = new ArrayList<>();
			result = replaceReferences(pattern, s, annotations, unknownBooks);
			StringUtils.removeDuplicates(unknownBooks);
			for (String bookName : unknownBooks) {
				Iterator<String> iterator = project.findNamesEndingWith(bookName).iterator();
				// Names that were not found are tried again using each alternative name, with
				// "|\w" added to the alternation. The unknown list is null here, so this second
				// pass does not collect names again.
				while (iterator.hasNext())
					result = replaceReferences(createRefPattern(iterator.next() + "|\\w"), result, annotations, null);
			}
		}
		else
			result = s;
		return result;
	}

	private void startHtml() {
		output.setLength(0);
		if (isEpubMode()) {
			appendLine("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			appendLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
			appendLine("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\" xml:lang=\"en\" lang=\"en\">");
		}
		else
			appendLine("<html>");
	}

	/**
	 * Replace cross references with links, or remove them if cross references are hidden.
	 */
	private String renderCrossRefs(String s, Annotations annotations) {
		if (s.contains("\\x")) {
			if (!showCrossRefs)
				s = removeXrefs(s);
			else {
				Matcher matcher = getXrefPattern().matcher(s);
				StringBuffer buffer = new StringBuffer(s.length());
				while (matcher.find()) {
					String caller;
					if (matcher.group(2) != null)
						caller = matcher.group(2).trim();
					else
						caller = "";
					String replacement;
					if (caller.equals("-") && crossrefStyle == CallerType.DEFAULT)
						replacement = "";
					else {
						int index = annotations.addCrossRef(matcher.group(3));
						String label = crossrefCaller(caller);
						replacement = wrapInSpan("footnote", "<a href=\"X-" + Integer.toString(index) + "\"><sup>" + label + "</sup></a>");
					}
					matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
				}
				matcher.appendTail(buffer);
				s = buffer.toString();
			}
		}
		return s;
	}

	private void endHtml() {
		appendLine("</html>");
	}

	private String getSetting(String key) {
		return settings.getSettings().getValue(key);
	}

	/**
	 * Replace figures with images and captions, if illustrations are shown.
	 */
	private String renderFigures(String s, Annotations annotations) {
		if (showIllustrations) {
			Matcher matcher = getFigPattern().matcher(s);
			StringBuffer buffer = new StringBuffer(s.length());
			while (matcher.find()) {
				String prefix = "";
				String fileRef = matcher.group(2);
				String caption = matcher.group(6);
				String reference = matcher.group(7);
				String fileName = findIllustration(fileRef);
				String html;
				if (fileName != null) {
					if (divOpen) {
						prefix = prefix + "</div>";
						divOpen = false;
					}
					html = prefix + wrapInDiv("image",
							"<a href=\"I-" + Integer.toString(annotations.addIllustration(fileName)) + "\"><img src=\"" + fileName + "\" /></a>");
					String captionText;
					if (caption != null)
						captionText = caption.trim();
					else
						captionText = null;
					if (StringUtils.isNotEmpty(captionText)) {
						String refText;
						if (reference != null)
							refText = reference.trim();
						else
							refText = null;
						if (StringUtils.isNotEmpty(refText))
							captionText = captionText + " (" + refText + ")";
						html = html + wrapInDiv("caption", wrapInSpan("caption", captionText));
					}
				}
				else
					html = "";
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(html));
			}
			matcher.appendTail(buffer);
			s = buffer.toString();
		}
		return removeFigures(s);
	}

	private boolean isEpubMode() {
		return epubMode;
	}

	/**
	 * Replace verse markers inside table cells with verse numbers.
	 */
	private String renderTableVerseNumbers(String s) {
		if (s.contains("\\v")) {
			Matcher matcher = Pattern.compile("\\\\v (\\d+(-\\d+)?)").matcher(s);
			StringBuffer buffer = new StringBuffer(s.length());
			while (matcher.find()) {
				String vnum = matcher.group(1);
				StringBuilder builder = new StringBuilder();
				appendVerseNumber(vnum, builder);
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(builder.toString()));
			}
			matcher.appendTail(buffer);
			s = buffer.toString();
		}
		return s;
	}

	private void appendHead() {
		appendLine("<head>");
		appendLine("<meta charset=\"utf-8\" />");
		if (isEmbedStyles())
			appendStyles();
		else
			appendLine("<link rel=\"stylesheet\" href=\"" + stylesheetName + "\" type=\"text/css\"/>");
		if (isScriptEnabled())
			appendScript();
		appendLine("</head>");
	}

	/**
	 * Map first level markers (such as s1 or q1) to their base style name.
	 */
	private String normalizeMarker(String s) {
		if (s.endsWith("1")) {
			if (s.equals("s1"))
				s = "s";
			else if (s.equals("li1"))
				s = "li";
			else if (s.equals("q1"))
				s = "q";
			else if (s.equals("qm1"))
				s = "qm";
			else if (s.equals("m1"))
				s = "m";
			else if (s.equals("ms1"))
				s = "ms";
			else if (s.equals("mt1"))
				s = "mt";
			else if (s.equals("is1"))
				s = "is";
			else if (s.equals("im1"))
				s = "im";
			else if (s.equals("io1"))
				s = "io";
		}
		else if (s.equals("st"))
			s = "mt2";
		return s;
	}

	private boolean isScriptEnabled() {
		return scriptEnabled;
	}

	private void appendLine(String s) {
		output.append(s).append("\n");
	}

	private boolean isEmbedStyles() {
		return embedStyles;
	}

	private String nextPhraseId() {
		String id = SegmentList.indexToLetters(phraseIndex);
		phraseIndex++;
		return id;
	}

	private String insertWordBreaks(String s) {
		return s.replaceAll("//", "<wbr/>");
	}

	private String footnoteCaller(String s) {
		return nextNoteLabel(s, footnoteStyle, footnoteCallerSymbol);
	}

	private boolean isGlossaryBook(Book bk) {
		return bk != null ? bk.isGlossary() : false;
	}

	private String nbspSpan() {
		return "<span style=\"font-size:50%\">" + nonBreakingSpace + "</span>";
	}

	private String crossrefCaller(String s) {
		return nextNoteLabel(s, crossrefStyle, crossrefCallerSymbol);
	}

	/**
	 * Create the pattern for finding scripture references with the given book name pattern.
	 */
	private Pattern createRefPattern(String bookPattern) {
		String listSeparator = getSetting("ref-verse-list-separator");
		// Group 1 is the book, 2 is the chapter, 3 is the verse after the chapter-verse separator
		// (which may have a right-to-left mark before it), 4 is the range end, 5 is the second
		// verse after the list separator and 6 is its range end. Both separators are quoted, so
		// they match only as the text they are.
		return Pattern.compile("(?:(" + bookPattern + ")\\s)?(\\d{1,3})(?:[\\u200f]?" + Pattern.quote(refVerseSeparator)
				+ "(\\d{1,3}))?(?:[-\u2013](\\d{1,3}))?(?:" + Pattern.quote(listSeparator) + "\\s?(\\d{1,3}))?(?:[-\u2013](\\d{1,3}))?", 0);
	}

	private StyleMap getMarkerStyles() {
		return project.getStyleSet().getMarkerStyles();
	}

	private StringBuilder clearScratchBuilder() {
		scratchBuilder.delete(0, scratchBuilder.length());
		return scratchBuilder;
	}

	private boolean hasRtlMark(String s) {
		return s.contains("\u200F");
	}

	/**
	 * Replace glossary words with links to their glossary entries.
	 */
	private String replaceGlossaryLinks(String s) {
		if (s.contains("\\w")) {
			Matcher matcher = getWordPattern().matcher(s);
			StringBuffer buffer = new StringBuffer(s.length());
			while (matcher.find()) {
				String word;
				if (matcher.group(2) != null)
					word = matcher.group(2);
				else
					word = "";
				String key = matcher.group(4) != null && !matcher.group(4).equals("") ? matcher.group(4) : word;
				int index = project.getGlossary().indexOfEntry(key);
				if (index >= 0)
					word = wrapInSpan("glossary", "<a href=\"G-" + Integer.toString(index) + "\">" + word + "</a>");
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(word));
			}
			matcher.appendTail(buffer);
			s = buffer.toString();
		}
		return s;
	}

	private void appendStyles() {
		appendLine("<style type=\"text/css\">");
		appendStyleRules();
		appendLine("</style>");
	}

	private String formatFootnoteText(String s) {
		return replaceStyleMarkers(s, getFootnoteStylePattern(), "ft");
	}

	/**
	 * Append the font faces and style rules.
	 */
	private void appendStyleRules() {
		if (!settings.isGrandroidLoaded()) {
			for (FontDef font : settings.getFonts()) {
				appendLine("@font-face {");
				appendLine("   font-family:" + font.getFamily() + ";");
				String src = font.getFilename();
				if (StringUtils.isNotEmpty(fontBaseDir))
					src = fontBaseDir + "/" + src;
				appendLine("   src: url('" + src + "');");
				String extra = font.getCssText();
				if (StringUtils.isNotEmpty(extra))
					appendLine("   " + extra);
				appendLine("}");
			}
		}
		Style bodyStyle = settings.getCatalog().findStyle("body");
		if (bodyStyle != null) {
			if (isEpubMode())
				bodyStyle.removeProperty("font-size");
			else
				bodyStyle.setProperty("font-size", settings.getLevel() + "px");
		}
		for (Style style : settings.getCatalog()) {
			if (!UiStyleCheck.isUiStyle(style.getSelector())) {
				StringBuilder builder = clearScratchBuilder();
				builder.append(style.getSelector());
				String properties = style.formatProperties(settings.getMainColorSchemes(), settings.getCurrentTheme());
				builder.append(" { ").append(properties).append("}");
				appendLine(builder.toString());
			}
		}
		appendLine("img { max-width: 100%; }");
	}

	private String formatCrossRefText(String s) {
		return replaceStyleMarkers(s, getCrossRefStylePattern(), "xt");
	}

	private void appendScript() {
		appendLine("");
		appendLine("<script type=\"text/javascript\">");
		appendLine("");
		appendLine("function fade(element, startcolor, endcolor, finalcolor, time_elapsed) {");
		appendLine("");
		appendLine("   var steps = time_elapsed / 50;");
		appendLine("   var red_change   = (startcolor[0] - endcolor[0]) / steps;");
		appendLine("   var green_change = (startcolor[1] - endcolor[1]) / steps;");
		appendLine("   var blue_change  = (startcolor[2] - endcolor[2]) / steps;");
		appendLine("");
		appendLine("\tvar currentcolor = startcolor;");
		appendLine("\tvar displaycolor = [0,0,0];");
		appendLine("\tvar stepcount = 0;");
		appendLine("");
		appendLine("\tvar timer = setInterval(function(){");
		appendLine("\t    currentcolor[0] -= red_change;");
		appendLine("\t    currentcolor[1] -= green_change;");
		appendLine("\t    currentcolor[2] -= blue_change;");
		appendLine("");
		appendLine("\t    displaycolor[0] = parseInt(currentcolor[0]);");
		appendLine("\t    displaycolor[1] = parseInt(currentcolor[1]);");
		appendLine("\t    displaycolor[2] = parseInt(currentcolor[2]);");
		appendLine("");
		appendLine("\t    element.style.backgroundColor = 'rgb(' + displaycolor.toString() + ')';");
		appendLine("\t    stepcount += 1;");
		appendLine("\t    if (stepcount >= steps) {");
		appendLine("\t        element.style.backgroundColor = finalcolor;");
		appendLine("\t        clearInterval(timer);");
		appendLine("\t    }");
		appendLine("\t}, 50);");
		appendLine("}");
		appendLine("");
		appendLine("</script>");
	}

	private Pattern getFootnoteStylePattern() {
		if (footnoteRegex == null)
			footnoteRegex = Pattern.compile("\\\\(f[a-z]+\\*?)(.*?)(?=\\\\f|$)");
		return footnoteRegex;
	}

	private Pattern getCrossRefStylePattern() {
		if (crossrefRegex == null)
			crossrefRegex = Pattern.compile("\\\\(x[a-z]+\\*?)(.*?)(?=\\\\x|$)");
		return crossrefRegex;
	}

	private Pattern getScriptureRefPattern() {
		if (scriptureRefPattern == null)
			scriptureRefPattern = createRefPattern("(?:[123] )?[\\w.]+");
		return scriptureRefPattern;
	}

	/**
	 * Render a complete HTML page containing the given text.
	 */
	public String renderPage(String text, String bodyClass, Annotations annotations) {
		startHtml();
		appendHead();
		appendLine("<body class='" + bodyClass + "'>");
		appendLine("<div>");
		appendLine(renderFragment(annotations, text));
		appendLine("</div>");
		appendLine("</body>");
		endHtml();
		return output.toString();
	}

	public String renderFootnote(String text, Annotations annotations) {
		return renderPage(formatFootnoteText(text), "footnote", annotations);
	}

	public String renderBook(Book book) {
		this.book = book;
		BookCollection collection = project.findCollectionContaining(book);
		startHtml();
		appendHead();
		appendLine(renderBookBody(book));
		appendFooter(collection, book, output);
		endHtml();
		return output.toString();
	}

	/**
	 * Render a chapter page. The chapter body is rendered once and kept in the chapter.
	 */
	public String renderChapter(Book book, Chapter chap) {
		this.book = book;
		startHtml();
		appendHead();
		// A chapter body is rendered once and stored in the chapter. Later settings changes do not
		// affect it until its HTML is cleared.
		if (!chap.hasHtml())
			chap.setHtml(renderChapterBody(book, chap));
		appendLine(chap.getHtml());
		endHtml();
		return output.toString();
	}

	public String renderGlossaryEntry(Entry entry, Annotations annotations) {
		startHtml();
		appendHead();
		appendLine("<body class=\"glossary\">");
		renderChapterLines(entry.getFields(), null, null, output, annotations);
		appendLine("</body>");
		endHtml();
		return output.toString();
	}

	/**
	 * Render a scripture reference popup, using a slightly smaller font size.
	 */
	public String renderReference(VerseRef ref, Annotations annotations) {
		startHtml();
		int fontSize = settings.getLevel();
		// The font size is lowered to 90% only while the head styles are written, and is then put
		// back. For example, 20px becomes 18px because of integer truncation.
		settings.setLevel((int) (fontSize * 0.9));
		appendHead();
		settings.setLevel(fontSize);
		appendLine(renderReferenceBody(ref, annotations));
		endHtml();
		return output.toString();
	}

	public void setIllustrationFiles(List<String> files) {
		illustrationFiles = files;
	}

	/**
	 * Set the project, getting the style settings.
	 * @param project	The Project file
	 */
	public void setProject(Project project) {
		this.project = project;
		this.settings = project.getStyleSet();
	}

	public String renderFootnoteText(String text, Annotations annotations) {
		return renderFragment(annotations, formatFootnoteText(text));
	}

	public String renderCrossRef(String text, Annotations annotations) {
		return renderPage(formatCrossRefText(text), "crossref", annotations);
	}

	/**
	 * Format a line of text, rendering footnotes, cross references and glossary links.
	 */
	public String formatText(String s, Annotations annotations) {
		// "<" is escaped before the markers become HTML, so only the tags this renderer writes
		// reach the output.
		String html = s.replaceAll("<", "&lt;");
		if (html.contains("\\f"))
			html = renderFootnotes(html, annotations);
		if (html.contains("\\x"))
			html = renderCrossRefs(html, annotations);
		return processText(html.contains("\\w") ? replaceGlossaryLinks(html) : html, annotations);
	}

	/**
	 * Render the about page, one div for each line of text.
	 */
	public String renderAbout(String text) {
		// Handles both LF and CRLF line endings. A blank line becomes a short half-height spacer.
		String[] lines = text.split("[\r]*\n");
		startHtml();
		appendHead();
		appendLine("<body class=\"about\">");
		for (String line : lines) {
			if (StringUtils.isBlank(line))
				appendLine("<div style='line-height:50%'>" + nonBreakingSpace + "</div>");
			else
				appendLine(wrapInDiv("", line));
		}
		appendLine("</body>");
		endHtml();
		return output.toString();
	}

	/**
	 * Replace character style markers with spans. Two passes handle nested styles.
	 */
	public String replaceCharStyles(String s) {
		Matcher matcher = charStyleMatcher;
		// Two passes resolve one level of nesting. For example, "\nd a \+add b\+add*\nd*" resolves
		// the outer style in the first pass and the inner one in the second. Deeper nesting keeps
		// its innermost markers.
		for (int pass = 0; pass < 2; pass++) {
			matcher.reset(s);
			StringBuffer buffer = new StringBuffer(s.length());
			while (matcher.find()) {
				String style = matcher.group(2);
				matcher.appendReplacement(buffer,
						Matcher.quoteReplacement(style.equals("vp") ? "<sup>" + wrapInSpan("v", matcher.group(3)) + "</sup>"
						: wrapInSpan(style, matcher.group(3))));
			}
			matcher.appendTail(buffer);
			s = buffer.toString();
		}
		return s;
	}

	/**
	 * Remove character style markers, keeping their text. Two passes handle nested styles.
	 */
	public String removeCharStyles(String s) {
		Matcher matcher = charStyleMatcher;
		String result = s;
		for (int pass = 0; pass < 2; pass++) {
			matcher.reset(result);
			StringBuffer buffer = new StringBuffer(s.length());
			while (matcher.find())
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(matcher.group(3)));
			matcher.appendTail(buffer);
			result = buffer.toString();
		}
		return result;
	}

	/**
	 * Find the illustration file with the given name, ignoring case.
	 * @return the path of the illustration, or null if it is not found
	 */
	public String findIllustration(String name) {
		if (illustrationFiles != null) {
			String baseName = StringUtils.getBaseFileName(name);
			for (String file : illustrationFiles) {
				// Matching uses the base file name without regard to case, so "Pic.JPG" in the
				// text finds "pic.jpg" in the list.
				if (StringUtils.getBaseFileName(file).equalsIgnoreCase(baseName))
					return "illustrations/" + file;
			}
			return null;
		}
		return null;
	}
}
