package org.renvaren.app.lib.common.codec;

/**
 * Stand-in for the transform applied to hidden assets as they are read. It decodes nothing: the
 * bytes are left exactly as they are, so only plain assets can be read.
 */
public class ByteTransform {

	/**
	 * Leaves the first len bytes of buf unchanged.
	 */
	public static void apply(byte[] buf, int len) {
	}
}
