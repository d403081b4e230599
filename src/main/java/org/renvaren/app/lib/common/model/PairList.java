/*
 * An ordered list of name/value settings that allows repeated names, where lookups by name read
 * the latest one.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

public class PairList extends ArrayList<Setting> {
	/**
	 * Returns null for an empty list.
	 */
	public String getFirstValue() {
		String result = null;
		if (size() > 0) {
			result = get(0).getValue();
		}
		return result;
	}
	
	/**
	 * Example: after addPair(a, 1) and addPair(a, 2), getValue(a) gives 2; an absent name gives
	 * null.
	 */
	public String getValue(String name) {
		String result = null;
		Setting pair = findPair(name);
		
		if (pair != null) {
			result = pair.getValue();
		}
		return result;
	}
	
	public Setting addPair(String name, String value) {
		Setting result = new Setting(name, value);
		add(result);
		return result;
	}
	
	// Returns the last pair with the given name
	public Setting findPair(String name) {
		Setting result = null;
		
		for (Setting pair : this) {
			if (pair.getName().equals(name)) {
				result = pair;
			}
		}
		return result;
	}
}
