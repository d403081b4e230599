package org.renvaren.app.lib.common.util;

/**
 * Static number helpers.
 */
public class NumberUtils {

	/**
	 * Returns 0 for null, "" and text that is not a whole number.
	 */
	public static int toInt(String s) {
		int result = 0;
		if (s != null) {
			try {
				// Trimming lets " 42 " parse. "4.2" and values beyond the int range throw and give
				// 0.
				result = Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}
}
