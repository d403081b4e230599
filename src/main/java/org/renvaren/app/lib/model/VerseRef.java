/*
 * Holds a book code, a chapter and a verse range parsed from text, where 0 stands for no start or
 * no end verse, and formats the range back into text.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.NumberUtils;
import org.renvaren.app.lib.common.util.StringUtils;

/**
 * Book code with a chapter and a verse range; 0 means no verse.
 */
public class VerseRef {
    private int chapter;
    private String bookCode;
    private int startVerse;
    private int endVerse;

    public VerseRef(String bookCode, int chapter, String verses) {
        this.bookCode = bookCode;
        this.chapter = chapter;
        parseVerses(verses);
    }

    private void parseVerses(String verses) {
        if (StringUtils.isNotEmpty(verses)) {
            String v = StringUtils.stripNonNumeric(verses);
            int pos = v.indexOf("-");
            // Splits at the first hyphen only when it is not the first character; otherwise the
            // whole stripped text is read as one verse.
            if (pos > 0) {
                startVerse = NumberUtils.toInt(v.substring(0, pos));
                endVerse = NumberUtils.toInt(v.substring(pos + 1));
            }
            else{
                startVerse = NumberUtils.toInt(v);
                endVerse = 0;
            }
        }
        else {
	    startVerse = 0;
	    endVerse = 0;
	}
    }

    public String getBookCode() {
        return bookCode;
    }

    public int getChapter() {
        return chapter;
    }

    public String formatVerses( ) {
	String result = "";
	// Start 3 and end 5 give 3-5, start 3 and end 0 give 3, and a start of 0 gives an empty string
	// whatever the end.
	if (startVerse > 0) {
	    result = Integer.toString(startVerse);
	    if (endVerse > 0) result += "-" + Integer.toString(endVerse); 
	}
        return result;
    }
    
    public boolean hasVerse() {
	return (startVerse > 0);
    }

    public int getStartVerse() {
	return startVerse;
    }

    public int getEndVerse() {
	return endVerse;
    }

}
