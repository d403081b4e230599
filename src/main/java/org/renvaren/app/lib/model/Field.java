/*
 * Holds one parsed field as a marker, a value and a text; only the text can change after
 * construction, through appendText.
 */
package org.renvaren.app.lib.model;

import org.renvaren.app.lib.common.util.StringUtils;

public class Field {
    private String marker;
    private String value;
    private String text;

    public Field(String marker, String value, String text) {
        this.marker = marker;
        this.value = value;
        this.text = text;
    }
    
    public Field(Field field) {
        this.marker = field.getMarker();
        this.value = field.getValue();
        this.text = field.getText();
    }
    
    public String getMarker() {
        return marker;
    }
    
    public void appendText(String text) {
	// Joins with one space when text already exists, so appending b to a gives "a b"; otherwise
	// the argument replaces the text outright.
	if (StringUtils.isNotEmpty(this.text)) {
	    this.text += " " + text;
	}
	else {
	    this.text = text;
	}	
    }

    public String getValue() {
        return value;
    }
    
    public String getText() {
        return text;
    }
    
    public boolean hasText() {
        return StringUtils.isNotEmpty(text);
    }
}
