package org.renvaren.app.android.common.util;

/**
 * Stand-in for the cipher the app hid some of its assets with. It decodes nothing: decrypt gives
 * back its input exactly as it is (and "" for null), so such assets must be shipped as plain text
 * under a name with a dot in it, which ResourceLoader reads without decrypting.
 */
public class KeyedCipher {

	/**
	 * The key is not used, since nothing is decoded.
	 */
	public KeyedCipher(String key) {
	}

	/**
	 * Returns the text unchanged; null gives "".
	 */
	public String decrypt(String text) {
		// A null input gives "", so callers can use the result without checking for null.
		return (text != null) ? text : "";
	}
}
