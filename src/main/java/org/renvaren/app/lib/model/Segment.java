/*
 * Describes one span with start and end positions, a label, phrase-end characters and a segment
 * level; positions given as strings are converted by StringUtils.parseTime.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.StringUtils;

/**
 * Timed span from start to end, labelled, with phrase-end characters and a level.
 */
public class Segment {

    private int start;
    private int end;
    private String label;
    private String phraseEndChars;
    private SegmentLevel level;

    public Segment() {
	// Start and end stay 0 and level stays null until they are set.
	this.label = "";
	this.phraseEndChars = "";
    }

    public Segment(String start, String end, String label) {
	setStart(start);
	setEnd(end);
	// Spans shorter than 10 units collapse to zero length, so start 1000 and end 1005 leave end at
	// 1000; the setters apply no such rule.
	if (this.end - this.start < 10) this.end = this.start;
	this.label = label;
	this.phraseEndChars = "";
    }

    public int getStart() {
	return start;
    }

    public void setEnd(int value) {
	this.end = value;
    }

    public void setStart(String value) {
	this.start = StringUtils.parseTime(value);
    }

    public void setLevel(SegmentLevel level) {
	this.level = level;
    }

    public int getEnd() {
	return end;
    }

    public void setEnd(String value) {
	this.end = StringUtils.parseTime(value);
    }

    public String getLabel() {
	return label;
    }

    public void setLabel(String label) {
	this.label = label;
    }

    public SegmentLevel getLevel() {
	return level;
    }

    public void setPhraseEndChars(String phraseEndChars) {
	this.phraseEndChars = phraseEndChars;
    }

    public String getPhraseEndChars() {
	return phraseEndChars;
    }

}
