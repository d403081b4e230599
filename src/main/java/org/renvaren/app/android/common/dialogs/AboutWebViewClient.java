package org.renvaren.app.android.common.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link clicked in the About page is opened outside the app, in whatever handles its address,
 * and the About page itself stays as it is.
 */
class AboutWebViewClient extends WebViewClient {

	final AboutDialog dialog;

	AboutWebViewClient(AboutDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The address goes to ACTION_VIEW as it is; returning true stops the About view from
		// loading it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		dialog.startActivity(intent);
		return true;
	}

}
