/*
 * Ordered style properties with case-insensitive lookup, rendered as a CSS declaration string with
 * optional color scheme substitution.
 */
package org.renvaren.app.lib.common.styles;

import java.util.ArrayList;

import org.renvaren.app.lib.common.colors.ColorScheme;
import org.renvaren.app.lib.common.colors.ColorSchemeList;

public class PropertyList extends ArrayList<Property> {

	public String toCssString() {
		return toCssStringWithColors(null, "");
	}
	
	/**
	 * Any property whose name contains color, such as background-color, has its value tried as a
	 * scheme name: color=accent, with a scheme accent giving #111 for the theme, renders as color:
	 * #111; . Unknown names, or a null scheme list, keep the literal value.
	 */
	public String toCssStringWithColors(ColorSchemeList schemes, String theme) {
		StringBuilder builder = new StringBuilder();
		builder.setLength(0);
		
		for (Property prop: this) {
			String name = prop.getName();
			String value = prop.getValue();
			
			if (name.contains("color") && schemes != null) {
				ColorScheme scheme = schemes.findScheme(value);
				
				if (scheme != null) {
					value = scheme.getValueFor(theme);
				}
			}
			builder.append(name).append(": ").append(value).append("; ");
		}
		
		return builder.toString();
	}
	
	public Property findProperty(String name) {
		Property result = null;
		
		for (Property prop: this) {
			if (prop.getName().equalsIgnoreCase(name)) {
				result = prop;
				break;
			}
		}
		return result;
	}
	
	/**
	 * A new property is appended at the end; an existing one keeps the name casing it was first
	 * inserted with, and only its value changes.
	 */
	public void setProperty(String name, String value) {
		Property prop = findProperty(name);
		
		if (prop == null) {
			prop = new Property();
			prop.setName(name);
			add(prop);
		}
		prop.setValue(value);
	}
	
	public String getPropertyValue(String name) {
		String result = null;
		Property prop = findProperty(name);
		
		if (prop != null) {
			result = prop.getValue();
		}
		
		return result;
	}	

}
