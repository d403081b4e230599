/*
 * A single named style property whose string value can also be read as an integer.
 */
package org.renvaren.app.lib.common.styles;

import org.renvaren.app.lib.common.util.StringUtils;

public class Property {
	private String name;
	private String value;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Whatever StringUtils.extractNumber returns is parsed; null, or any string Integer.parseInt
	 * rejects, yields 0.
	 */
	public int getIntValue() {
		int result = 0;
		String str = StringUtils.extractNumber(value);
		
		try {
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		
		return result;
	}
}
