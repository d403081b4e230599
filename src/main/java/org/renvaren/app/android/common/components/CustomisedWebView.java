package org.renvaren.app.android.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the About dialog's layout names; it is created from XML.
 */
public class CustomisedWebView extends WebView {

	/**
	 * The layout inflater calls this two-argument constructor; without it, inflating the About
	 * layout fails.
	 */
	public CustomisedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomisedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
