/*
 * Common holder of a property list and an enabled flag, extended by styles and fonts; every
 * property call goes to the list, so names are matched ignoring case.
 */
package org.renvaren.app.lib.common.styles;

import org.renvaren.app.lib.common.colors.ColorSchemeList;

public class StyleBase {
	private PropertyList properties;
	private boolean enabled = false;
	
	public StyleBase() {
		properties = new PropertyList();
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}
	
	public Property findProperty(String name) {
		return properties.findProperty(name);
	}
	
	/**
	 * Removes only the first case-insensitive match.
	 */
	public void removeProperty(String name) {
		Property prop = findProperty(name);
		if (prop != null) {
			properties.remove(prop);
		}
	}
	
	public String getCssText() {
		return getProperties().toCssString();
	}
	
	public boolean hasProperty(String name) {
		return findProperty(name) != null;
	}
	
	public String getPropertyValue(String name) {
		return properties.getPropertyValue(name);
	}
	
	/**
	 * Gives 0 both when the property is missing and when its value does not parse.
	 */
	public int getPropertyInt(String name) {
		int result = 0;
		Property prop = findProperty(name);
		
		if (prop != null) {
			result = prop.getIntValue();
		}
		
		return result;
	}
	
	public String formatProperties(ColorSchemeList schemes, String theme) {
		return getProperties().toCssStringWithColors(schemes, theme);
	}

	/**
	 * Returns the live list, so callers that change it change this style.
	 */
	public PropertyList getProperties() {
		return properties;
	}
}
