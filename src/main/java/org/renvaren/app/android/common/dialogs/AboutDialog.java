/*
 * An abstract dialog fragment that shows a CustomisedWebView and a close button, docked to the
 * bottom of the screen. A subclass supplies the AppSettings used for colours and fonts, and passes
 * the top gap through setTopMargin before the dialog is shown. It loads the page content in
 * onContentReady. The lifecycle fixes the order of steps. onCreate reads the margin from the
 * arguments, and onCreateView inflates the layout and colours the views. onStart then sizes the
 * window and calls the hook, so the web view already exists when onContentReady runs.
 */
package org.renvaren.app.android.common.dialogs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.renvaren.app.android.common.FontLoader;
import org.renvaren.app.android.common.LayoutIds;
import org.renvaren.app.android.common.ViewIds;
import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.common.util.ScreenUtils;

public abstract class AboutDialog extends BaseDialog {

	/**
	 * Pixel gap kept free above the dialog. It is read from the "topMargin" argument in onCreate.
	 */
	private int topMargin;
	private CustomisedWebView webView;

	private void setupWindow() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		// Uses 95% of the screen width, truncated. For example, 1080 pixels gives 1026.
		final int width = (int)(ScreenUtils.getScreenWidth(getActivity())*0.95);
		// Height is the screen height minus the margin. With bottom gravity the gap appears at the
		// top, so 1920 - 200 leaves a 1720 pixel window.
		final int height = ScreenUtils.getScreenHeight(getActivity()) - topMargin;
		params.width = width;
		params.height = height;
		window.setAttributes(params);
		// onCreate sets dimBehind to true, so the dim flag is cleared only if something resets it
		// afterwards.
		if (!getDimBehind())
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Replaces any arguments bundle already on the fragment. It must run before the fragment is
	 * attached, because onCreate reads the margin from these arguments.
	 */
	protected static void setTopMargin(Fragment fragment, int topMarginInPixels)
	{
		Bundle args = new Bundle();
		args.putInt("topMargin", topMarginInPixels);
		fragment.setArguments(args);
	}
	
	/**
	 * Hook that runs in onStart after the window is sized. getWebView already returns the inflated
	 * view at this point.
	 */
	protected void onContentReady() {
	}
	
	protected CustomisedWebView getWebView()
	{
		return webView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.dialog_about, container, false);

		webView = (CustomisedWebView)view.findViewById(ViewIds.webView);
		// AboutWebViewClient receives this dialog, so page handling can reach back to it.
		webView.setWebViewClient(new AboutWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		String strColor = getAppSettings().createContext().resolveWithDefault("body.about", "background-color");
		// Color.parseColor throws if the resolved "body.about" background-color is not a valid
		// colour string. The page and the dialog root share this colour.
		int nBackgroundColor = Color.parseColor(strColor);
		view.setBackgroundColor(nBackgroundColor);
		webView.setBackgroundColor(nBackgroundColor);

		strColor = getAppSettings().createContext().resolveWithDefault("body", "color");
		int nTextColor = Color.parseColor(strColor);
		// Touching outside the window cancels the dialog, as the close button does.
		getDialog().setCanceledOnTouchOutside(true);
		TextView closeButton = (TextView) view.findViewById(ViewIds.btnOK);
		closeButton.setTextColor(nTextColor);
		Typeface bodyFont = FontLoader.INSTANCE.getTypeface(getActivity(), getAppSettings(), "ui.button.about-close");
		// The close button gets its font from "ui.button.about-close". Its text colour comes from
		// the body colour set above, unless that style defines its own colour.
		FontLoader.INSTANCE.applyStyle(getAppSettings(), closeButton, "ui.button.about-close", bodyFont);
		closeButton.setText(localize("Button_Close"));
		closeButton.setOnClickListener(new DismissClickListener(this));
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments() is null unless setTopMargin ran first. A bundle without the key yields a
		// margin of 0.
		topMargin = args.getInt("topMargin");
		// Removes the title bar before the dialog is created, which DialogFragment requires to
		// happen in onCreate.
		setStyle(STYLE_NO_TITLE, 0);
		setDimBehind(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		setupWindow();
		onContentReady();
	}
	
}
