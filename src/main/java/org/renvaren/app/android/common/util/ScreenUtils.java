package org.renvaren.app.android.common.util;

import android.content.Context;

public final class ScreenUtils {

	/**
	 * Width of the screen in pixels.
	 */
	public static int getScreenWidth(Context context) {
		// Physical pixels, not density-independent units.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Height of the screen in pixels.
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
