package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/**
 * Group
 *
 * A group of Span items.
 */
@SuppressWarnings("serial")
public class Group extends ArrayList<Span> {
    private String name;

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
		return name;
	}

	/**
     * Add a Span item
     * @return {Span} The newly added Span object
     */
    public Span addSpan() {
        Span span = new Span();
        this.add(span);
        return span;
    }
}
