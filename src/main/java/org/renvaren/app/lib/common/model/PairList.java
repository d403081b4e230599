package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/**
 * Ordered list of name/value pairs; duplicate names are allowed and lookups resolve to the last
 * one added.
 */
public class PairList extends ArrayList<Translation> {
	/**
	 * Returns null when the list is empty.
	 */
	public String getFirstValue() {
		String result = null;
		if (size() > 0) {
			result = get(0).getValue();
		}
		return result;
	}
	
	/**
	 * Returns null when no pair has this name.
	 */
	public String getValue(String name) {
		String result = null;
		Translation pair = findPair(name);
		
		if (pair != null) {
			result = pair.getValue();
		}
		return result;
	}
	
	public Translation addPair(String name, String value) {
		Translation result = new Translation(name, value);
		add(result);
		return result;
	}
	
	// Returns the last pair with the given name
	public Translation findPair(String name) {
		Translation result = null;
		
		for (Translation pair : this) {
			// No break, so a later pair with the same name overrides an earlier one.
			if (pair.getName().equals(name)) {
				result = pair;
			}
		}
		return result;
	}
}
