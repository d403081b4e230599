/*
 * A list of styles indexed by selector, which builds styles from inline declaration text and
 * reuses existing ones by selector.
 */
package org.renvaren.app.lib.common.styles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleSheet extends ArrayList<Style> {
	private Pattern declarationPattern;
	private Map<String, Style> stylesByName;

	public StyleSheet() {
		// A declaration is lowercase letters and hyphens, a colon, then digits, letters, #, -, .,
		// %, commas or spaces up to a semicolon. For example, font-size:12px;color:#fff yields
		// only font-size, and color:rgb(0,0,0); is skipped.
		declarationPattern = Pattern.compile("((?:[a-z]|-)+):((?:#|-|\\.|[0-9]|[a-z]|[A-Z]|%|,| )+);", 0);
		stylesByName = new HashMap<String, Style>();
	}
	
	public Style findStyle(String selector) {
		Style result;
		
		result = stylesByName.get(selector);
		if (result == null) {
			for (Style style : this) {
				if (selector.equalsIgnoreCase(style.getSelector())) {
					result = style;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The scope is overwritten, and parsed properties merge into any existing ones, replacing
	 * values with the same name.
	 */
	public Style parseStyle(String name, String scope, String attr) {
		Style style = getOrCreateStyle(name);
		style.setScope(scope);
		Matcher matcher = declarationPattern.matcher(attr);
		
		while (matcher.find()) {
			String property = matcher.group(1);
			String value = matcher.group(2);
			
			if (property != null && value != null) {
				style.setProperty(property, value);
			}
		}
		return style;
	}

	public Style getOrCreateStyle(String name) {
		Style result = findStyle(name);
		
		if (result == null) {
			result = createStyle(name);
		}
		return result;
	}

	public Style createStyle(String name) {
		Style result = new Style(name);
		add(result);
		stylesByName.put(name, result);
		return result;
	}
}
