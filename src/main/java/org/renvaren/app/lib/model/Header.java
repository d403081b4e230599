/*
 * Stores header text; clearText sets it to null rather than empty.
 */
package org.renvaren.app.lib.model;

public class Header {

    private String text;

    public void clearText() {
	text = null;
    }

    public void setText(String text) {
	this.text = text;
    }
}
