package org.renvaren.app.lib.common.util;

/**
 * Writes numbers in the digits of a numeral style.
 */
public class NumeralsConverter {

	/**
	 * DEFAULT keeps the text as it is.
	 */
	public static String convert(String text, NumeralsType type) {
		// The text is returned unchanged for every type, null included.
		return text;
	}
}
