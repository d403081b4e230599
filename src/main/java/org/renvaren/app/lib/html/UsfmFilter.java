/*
 * Strips USFM inline markup from text: footnotes and cross-references are removed with their
 * content, word markup is cut down to the word itself, and figures are dropped. Each pattern is
 * compiled on first use and cached in a field, so one instance reuses it across calls.
 */
package org.renvaren.app.lib.html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filter USFM
 */
public class UsfmFilter {
	private Pattern xrefPattern = null;
	private Pattern footnotePattern = null;
	private Pattern wordPattern = null;
	private Pattern figPattern = null;

	public String removeFootnotes(String s) {
		// Skips the regex when no footnote marker is present; each match is replaced with nothing.
		if (s.contains("\\f")) {
			Pattern pat = getFootnotePattern();
			Matcher m = pat.matcher(s);
			StringBuffer result = new StringBuffer(s.length());
			while (m.find()) {
				m.appendReplacement(result, Matcher.quoteReplacement(""));
			}
			m.appendTail(result);
			s = result.toString();
		}
		return s;
	}

	protected Pattern getFootnotePattern() {
		if (footnotePattern == null) {
			// Needs \f and a space, then one non-space caller character and a space, then the
			// shortest text up to \f*, so adjacent footnotes are removed one by one. Example: "a\f
			// + note\f*b" becomes "ab".
			footnotePattern = Pattern.compile("(\\\\f )(\\S )([\\s\\S]*?)(\\\\f\\*)", 0);
		}
		return footnotePattern;
	}

	public String removeXrefs(String s) {
		if (s.contains("\\x")) {
			Pattern pat = getXrefPattern();
			Matcher m = pat.matcher(s);
			StringBuffer result = new StringBuffer(s.length());
			while (m.find()) {
				m.appendReplacement(result, Matcher.quoteReplacement(""));
			}
			m.appendTail(result);
			s = result.toString();
		}
		return s;
	}

	protected Pattern getXrefPattern() {
		if (xrefPattern == null) {
			// Same shape as the footnote pattern, with the \x markers.
			xrefPattern = Pattern.compile("(\\\\x )(\\S )([\\s\\S]*?)(\\\\x\\*)", 0);
		}
		return xrefPattern;
	}

	public String replaceWordMarkup(String s) {
		if (s.contains("\\w")) {
			Pattern pat = getWordPattern();
			Matcher m = pat.matcher(s);
			StringBuffer result = new StringBuffer(s.length());
			while (m.find()) {
				// keep only the word itself, dropping the attributes after '|'
				String replace = m.group(2) != null ? m.group(2) : "";
				m.appendReplacement(result, Matcher.quoteReplacement(replace));
			}
			m.appendTail(result);
			s = result.toString();
		}
		return s;
	}

	protected Pattern getWordPattern() {
		if (wordPattern == null) {
			// Group 2 is the word, and optional group 3 holds a bar and its attributes; "\w
			// grace|lemma\w*" becomes "grace".
			wordPattern = Pattern.compile("(\\\\w )([\\s\\S]*?)(\\|([\\s\\S]*?))?(\\\\w\\*)", 0);
		}
		return wordPattern;
	}

	public String removeFigures(String s) {
	    // Uses replaceAll rather than the cached figure pattern, so it compiles on every call and
	    // removes any \fig ... \fig* span whatever its fields.
	    s = s.replaceAll("\\\\fig[\\s\\S]*?\\\\fig\\*", ""); // get rid of figures
		return s;
	}

	protected Pattern getFigPattern() {
		if (figPattern == null) {
			// Matches a \fig span whose body has seven bar-separated fields, capturing each in its
			// own group.
			figPattern = Pattern.compile("\\\\fig (.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\\\fig\\*", 0);
		}
		return figPattern;
	}
}
