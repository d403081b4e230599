/*
 * Names the kinds a book can have, each with a lower-case name, and maps a name back to its kind.
 */
package org.renvaren.app.lib.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum BookKind {

    DEFAULT("default"),
    GLOSSARY("glossary"),
    PICTURE_STORY("story");

    private static final Map<String,BookKind> kindsByName = new HashMap<String,BookKind>();
    static {
	for (BookKind kind : EnumSet.allOf(BookKind.class)) {
	    kindsByName.put(kind.getName(), kind);
	}
    }

    private String name;

    BookKind(String name) {
	this.name = name;
    }

    public static BookKind fromName(String name) {
	// Null and unknown names both give null, and matching is exact, so case must agree.
	return (name == null ? null : kindsByName.get(name));
    }

    public String getName() {
	return name;
    }
}
