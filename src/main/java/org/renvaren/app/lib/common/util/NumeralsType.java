package org.renvaren.app.lib.common.util;

/**
 * Numeral style named by the numerals-type setting.
 */
public enum NumeralsType {
	DEFAULT("default");

	private String code;

	private NumeralsType(String code) {
		this.code = code;
	}

	/**
	 * Null and unknown codes give DEFAULT.
	 */
	public static NumeralsType fromString(String code) {
		NumeralsType result = DEFAULT;
		for (NumeralsType type : values()) {
			// equalsIgnoreCase returns false for null, so a null code falls through to DEFAULT;
			// "Default" also matches.
			if (type.code.equalsIgnoreCase(code)) {
				result = type;
				break;
			}
		}
		return result;
	}
}
