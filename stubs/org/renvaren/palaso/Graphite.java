package org.renvaren.palaso;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Stand-in for the native Graphite font-shaping library, which is not rebuilt here. Nothing is
 * loaded and no shaping is done: a font resource is just the plain typeface of its asset file.
 */
public class Graphite {

	/**
	 * Does nothing: there is no native library to load.
	 */
	public static void loadGraphite() {
	}

	/**
	 * Returns the plain typeface of the font file; the family name, direction, language and
	 * features are not used.
	 */
	public static Typeface addFontResource(AssetManager assets, String path, String family, int rtl, String lang, String features) {
		return Typeface.createFromAsset(assets, path);
	}
}
