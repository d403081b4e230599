/*
 * A named color scheme holding an ordered list of theme-to-value settings, where the list order
 * decides which value a theme falls back to when its own value is empty.
 */
package org.renvaren.app.lib.common.colors;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.model.Setting;
import org.renvaren.app.lib.common.util.StringUtils;

public class ColorScheme {
	private String name;
	private boolean enabled = false;
	private List<Setting> entries;
	
	public ColorScheme(String name) {
		this.name = name;
		entries = new ArrayList<Setting>();
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the first entry whose name matches exactly, comparing case-sensitively, or null when
	 * none matches.
	 */
	public Setting findEntry(String name) {
		Setting result = null;
		
		for (Setting entry : entries) {
			if (entry.getName().equals(name)) {
				result = entry;
				break;
			}
		}
		return result;
	}
	
	public void addEntry(String theme, String value) {
		Setting entry = new Setting(theme, value);
		
		entries.add(entry);
	}
	
	// Falls back to the last non-empty value found before the requested theme
	public String getValueFor(String theme) {
		// Example: entries light=#fff, then dark with a value isNotEmpty rejects, then
		// contrast=#000; asking for dark keeps #fff and stops there. An unknown theme gets the
		// last accepted value in the whole list, and an empty list gives the empty string.
		String result = "";
		
		for (Setting entry : entries) {
			if (StringUtils.isNotEmpty(entry.getValue())) {
				result = entry.getValue();
			}
			if (entry.getName().equals(theme)) {
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Updates an existing theme in place, so each theme keeps the position of its first mention;
	 * new themes are appended.
	 */
	public void setEntry(String theme, String value) {
		Setting entry = findEntry(theme);
		if (entry != null) {
			entry.setValue(value);
		} else {
			addEntry(theme, value);
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
