/*
 * Granularity of a segment; assignPhraseLabels in SegmentList sets PHRASE_LEVEL.
 */
package org.renvaren.app.lib.model;

public enum SegmentLevel {

    NONE,
    VERSE_LEVEL,
    PHRASE_LEVEL,
    WORD_LEVEL;

}
