package org.renvaren.app.lib.common.model;

/**
 * Stores the text with its start and end; the setters do not check that start comes before end.
 */
public class Span {
	private int end;
	private int start;
	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public void setStart(int newStart) {
		this.start = newStart;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
