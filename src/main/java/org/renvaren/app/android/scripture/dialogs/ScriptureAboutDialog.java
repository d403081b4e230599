/*
 * Fills the About dialog's web view. Once the content is ready, the project's about text is
 * resolved, rendered to HTML by the main activity's renderer, and loaded against the assets URL.
 * Both overrides cast the host, so the dialog must be shown from ScriptureMainActivity.
 */
package org.renvaren.app.android.scripture.dialogs;

import org.renvaren.app.android.common.ResourceLoader;
import org.renvaren.app.android.common.dialogs.AboutDialog;
import org.renvaren.app.android.scripture.ScriptureMainActivity;
import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.html.HtmlRenderer;

/**
 * The About box: the text asset that the configuration's about element names, as a page.
 */
public class ScriptureAboutDialog extends AboutDialog {

	public static ScriptureAboutDialog newInstance(int topMargin) {
		ScriptureAboutDialog dialog = new ScriptureAboutDialog();
		setTopMargin(dialog, topMargin);
		return dialog;
	}

	@Override
	protected AppSettings getAppSettings() {
		return ((ScriptureMainActivity) getActivity()).getProject();
	}

	@Override
	protected void onContentReady() {
		ScriptureMainActivity activity = (ScriptureMainActivity) getActivity();
		// Called for its effect on the project state, whose text the next line reads.
		new ResourceLoader(activity, activity.getProject()).resolveAboutText();
		String html = activity.getRenderer().renderAbout(activity.getProject().getState().getText());
		getWebView().loadDataWithBaseURL(HtmlRenderer.getAssetsUrl(), html, "text/html", "utf-8", null);
	}
}
