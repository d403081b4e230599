/*
 * A list of color schemes with a name index, used to resolve a scheme name and a theme to a color
 * value.
 */
package org.renvaren.app.lib.common.colors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ColorSchemeList extends ArrayList<ColorScheme> {
	private String name;
	private Map<String, ColorScheme> schemesByName;
	
	public ColorSchemeList (String name) {
		this.name = name;
		schemesByName = new HashMap<String, ColorScheme>();
	}
	
	/**
	 * A repeated name adds a second scheme to the list, and the index then points to the newest
	 * one.
	 */
	public ColorScheme addScheme(String name) {
		ColorScheme result = new ColorScheme(name);
		add(result);
		schemesByName.put(name, result);
		return result;
	}
	
	/**
	 * Tries an exact lookup in the index first, then scans case-insensitively and returns the
	 * earliest match, so red finds a scheme named Red.
	 */
	public ColorScheme findScheme(String name) {
		ColorScheme result;
		
		result = schemesByName.get(name);
		if (result == null) {
			for (ColorScheme scheme : this) {
				if (name.equalsIgnoreCase(scheme.getName())) {
					result = scheme;
					break;
				}
			}
		}
		return result;
	}
	
	public boolean hasScheme(String name) {
		return findScheme(name) != null;
	}
	
	/**
	 * Returns the empty string when no scheme matches the name.
	 */
	public String getColor(String schemeName, String theme) {
		String result = "";
		ColorScheme scheme = findScheme(schemeName);
		
		if (scheme != null) {
			result = scheme.getValueFor(theme);
		}
		return result;
	}

}
