/*
 * Pairs a verse reference with note text; neither changes after construction.
 */
package org.renvaren.app.lib.model;

public class VerseNote {
    private VerseRef verseRef;
    private String text;

    public VerseNote(VerseRef verseRef, String text) {
	this.verseRef = verseRef;
	this.text = text;
    }

    public VerseRef getVerseRef() {
	return verseRef;
    }

    public String getText() {
	return text;
    }
}
