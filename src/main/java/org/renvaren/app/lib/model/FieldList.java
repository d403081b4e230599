/*
 * A list of fields whose hasVerseMarker accepts any v marker, even one with an empty value.
 */
package org.renvaren.app.lib.model;

import java.util.ArrayList;

public class FieldList extends ArrayList<Field> {

    public boolean hasVerseMarker() {
	boolean result = false;
	for (Field field : this) {
	    if (field.getMarker().equals("v")) {
		result = true;
		break;
	    }
	}
	return result;
    }

}
