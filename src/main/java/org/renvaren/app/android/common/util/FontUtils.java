package org.renvaren.app.android.common.util;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils {

	/**
	 * Loads a typeface from a font file in the app's assets. Returns null if the file is missing
	 * or is not a font.
	 */
	public static Typeface loadTypeface(Context context, String assetPath) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		} catch (RuntimeException e) {
			typeface = null;
		}
		return typeface;
	}
}
