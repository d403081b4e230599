/*
 * Base activity that shows styled alert dialogs, checks whether the font loader needs
 * initialising, runs an expiry trial clock and toggles full-screen and system UI flags. App
 * settings given to setAppSettings feed getAppConfig, which the license, trial and dialog code all
 * read, so they must be set before any of those run. showMessageDialog builds each dialog, records
 * it with setDialog and styles its message after showing it, while styleButton reuses the stored
 * dialog and typeface. checkLicense sets the ready flag that isReady returns, and checkTrialPeriod
 * keeps a start date in the subclass's preferences and may end the activity once the rule reports
 * expiry.
 */
package org.renvaren.app.android.common;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.renvaren.app.android.common.components.FinishCallback;
import org.renvaren.app.lib.common.AppContext;
import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.model.ExpiryRule;

/**
 * Base for app activities. The app settings must be set via setAppSettings before
 * checkLicense, getAppConfig or any dialog helper is used.
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {
	/**
	 * Settings from setAppSettings; while null, getAppConfig returns null and checkLicense leaves
	 * ready untouched.
	 */
	private AppSettings appSettings = null;
	/**
	 * Set only by checkLicense: true when the config reports Grandroid loaded or the font loader
	 * initialised.
	 */
	private boolean ready = false;
	/**
	 * Last dialog passed to setDialog; styleButton reads its buttons, so setDialog must have run
	 * first.
	 */
	private AlertDialog dialog = null;
	/**
	 * Message-box typeface, loaded again by each showMessageDialog call and reused by styleButton
	 * for that dialog's buttons.
	 */
	private Typeface messageTypeface = null;

	/**
	 * Returns null until setAppSettings has been called. Each call builds a fresh context from
	 * the app settings.
	 */
	AppContext getAppConfig() {
		AppContext context = null;
		if (appSettings != null) {
			context = appSettings.createContext();
		}
		return context;
	}

	/**
	 * Subclasses supply the preferences in which checkTrialPeriod keeps the "start-date" value.
	 */
	protected abstract SharedPreferences getAppPreferences();
	
	private void applyMessageFont(AlertDialog dialog, Typeface typeface) {
		// A dialog without the standard message view is left unstyled; the link movement method
		// makes links in the HTML message clickable.
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		if (messageText != null) {
			FontLoader.INSTANCE.applyStyle(getAppSettings(), messageText, "ui.message-box", typeface);
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	/**
	 * Scans the activities declared for this package in the order the package manager lists them
	 * and takes the first whose class name contains keyword, so "Intro" also matches a name like
	 * SplashIntroActivity. Null comes back if none match, the package lookup fails or the class
	 * can't be loaded.
	 */
	private Class<?> findActivity(String keyword) {
		Class<?> activityClass = null;
		try {
			String packname = getPackageName();
			ActivityInfo[] info = getPackageManager().getPackageInfo(packname,
					PackageManager.GET_ACTIVITIES).activities;
			for (ActivityInfo activity : info) {
				String activityName = activity.name;
				if (activityName.contains(keyword)) {
					activityClass = Class.forName(activityName);
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException ex) {
		} catch (ClassNotFoundException e) {}
		return activityClass;
	}
	
	/**
	 * Applies the message-box font to one button of the stored dialog; buttonCode is an
	 * AlertDialog button constant such as BUTTON_POSITIVE, and a code with no button does nothing.
	 */
	void styleButton(int buttonCode) {
		Button button = dialog.getButton(buttonCode);
		if (button != null) {
			FontLoader.INSTANCE.applyStyle(getAppSettings(), button, "ui.message-box", messageTypeface);
		}
	}
	
	/**
	 * Reports a font loader failure only on API levels 17 and 18; on any other level nothing is
	 * shown. An ABI name containing "x86" selects the Intel message, anything else the other one.
	 */
	@SuppressLint("NewApi")
	private void showLoadFailure() {
		String cpuName = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cpuName = Build.SUPPORTED_ABIS[0];
		} else {
			cpuName = Build.CPU_ABI;
		}
		
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)) {
			if (cpuName.contains("x86")) {
				showMessage("", localize("Grandroid_Load_Fail_42_43_Intel"));
			} else {
				showMessage("", localize("Grandroid_Load_Fail_42_43_Other"));
			}
		}
	}
	
	/**
	 * True only below Lollipop and when the fonts config is enabled for the running SDK level;
	 * needs app settings, since getAppConfig returns null without them.
	 */
	private boolean isFontCheckNeeded() {
		boolean shouldCheckFonts = false;
		AppContext config = getAppConfig();
		shouldCheckFonts = config.getFonts().isEnabledForSdk(Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			shouldCheckFonts = false;
		}
		return shouldCheckFonts;
	}
	
	/**
	 * The title font comes from the ui.message-box font-family, and an empty value counts as
	 * "system". A system font keeps the builder's own title and returns null; otherwise a custom
	 * TextView in that typeface is installed and returned, styled per release: black bold 20sp
	 * from Lollipop, light blue 24sp from Ice Cream Sandwich, white 22sp before that. An empty
	 * title clears the builder's title and also returns null.
	 */
	@SuppressLint("NewApi")
	public TextView setDialogTitle(AlertDialog.Builder builder, String title) {
		TextView titleView = null;
		if (StringUtils.isNotEmpty(title)) {
				String fontFamily = getAppSettings().createContext().lookupText("ui.message-box", "font-family");
				if (StringUtils.isEmpty(fontFamily)) {
					fontFamily = "system";
				}
				boolean useSystem = fontFamily.equals("system");

				if (useSystem) {
					builder.setTitle(title);
				} else {
					titleView = new TextView(this);

					titleView.setPadding(20, 16, 10, 16);
					Typeface typeface = FontLoader.INSTANCE.getTypeface(this, getAppSettings(), "ui.message-box");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						titleView.setTextColor(getResources().getColor(android.R.color.black));
						titleView.setTypeface(typeface, Typeface.BOLD);
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						titleView.setTextColor(getResources().getColor(android.R.color.holo_blue_light));
						titleView.setTypeface(typeface, Typeface.NORMAL);
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
					} else {
						titleView.setTextColor(getResources().getColor(android.R.color.white));
						titleView.setTypeface(typeface, Typeface.NORMAL);
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
					}
					titleView.setText(title);
					builder.setCustomTitle(titleView);
				}
		} else {
			builder.setTitle(null);
		}
		
		return titleView;
	}
	
	/**
	 * Replaces any earlier stored dialog and attaches a ShowListener bound to this activity.
	 */
	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
		dialog.setOnShowListener(new ShowListener(this));
	}

	
	public void showMessage(String title, String message) {
		showMessageDialog(title, message, null, false);
	}
	
	/**
	 * The message is parsed as HTML. Because the dialog can't be cancelled with back or an outside
	 * tap, the OK button is the only way out; its ButtonListener gets finishCallback, which is
	 * null for plain messages, and warning adds the alert icon.
	 */
	public void showMessageDialog(String title, String message, FinishCallback finishCallback, boolean warning) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		messageTypeface = FontLoader.INSTANCE.getTypeface(this, getAppSettings(), "ui.message-box");
		setDialogTitle(builder, title);
		builder.setMessage(Html.fromHtml(message));
		
		if (warning) {
			builder.setIcon(android.R.drawable.ic_dialog_alert);
		}
		builder.setCancelable(false);
		builder.setPositiveButton(localize("Button_OK"), new ButtonListener(this, finishCallback));
		// The title is used as the log tag, so calls with an empty title log under an empty tag.
		Log.i(title, message);
		
		AlertDialog dialog = builder.create();
		setDialog(dialog);
		dialog.show();
		
		// Runs after show(), because an AlertDialog builds its message view only when it is first
		// shown; before that, findViewById finds nothing.
		applyMessageFont(dialog, messageTypeface);
	}
	
	protected void setAppSettings(AppSettings appSettings) {
		this.appSettings = appSettings;
	}
	
	protected String localize(String key) {
		return Localizer.INSTANCE.getString(key);
	}

	public void showWarning(String title, String message) {
		showMessageDialog(title, message, null, true);
	}
	
	public void showText(String message) {
		showMessageDialog("", message, null, false);
	}

	protected abstract ResourceLoader getResourceLoader();
		
	/**
	 * Returns false only when the font loader was needed and failed to initialise. With no app
	 * settings it returns true and ready stays false.
	 */
	protected boolean checkLicense() {
		boolean loadSuccess = true;
		if (appSettings != null) {
			AppContext config = getAppConfig();
			ready = config.isGrandroidLoaded();
			// The font loader is tried only when Grandroid isn't already loaded and this release
			// needs a font check; otherwise ready keeps the config's value and the result stays
			// true.
			if (!ready && isFontCheckNeeded()) {
				ready = FontLoader.INSTANCE.initialize(this, appSettings);
				loadSuccess = ready;
				if (!loadSuccess) {
					showLoadFailure();
				}
			}
		}
			
		return loadSuccess;
	}
	
	protected boolean isReady() {
		return ready;
	}
	
	/**
	 * From Jelly Bean this sets full screen and no layout limits and clears forced
	 * non-full-screen; disableFullScreen flips the same three flags back. Older releases are left
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	public void enableFullScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}
	
	@SuppressLint("NewApi")
	public void disableFullScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * ORs hide-navigation and immersive onto the current flags so other visibility bits survive,
	 * and showSystemUi clears only those two. From Ice Cream Sandwich up to KitKat the nav buttons
	 * are dimmed instead, and older releases do nothing.
	 */
	@SuppressLint("NewApi")
	public void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
		
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setLowProfile();
		}
	}

	@SuppressLint("NewApi")
	public void showSystemUi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();

			int uiNoHideOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			uiNoHideOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
			
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~uiNoHideOptions));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			clearLowProfile();
		}
	}

	@SuppressLint("NewApi")
	public void setLowProfile() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// dim nav buttons
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(
					decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@SuppressLint("NewApi")
	public void clearLowProfile() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// restore Nav buttons to full brightness
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(
					decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LOW_PROFILE));
		}
	}
	
	protected Class<?> getIntroClass() {
		return findActivity("Intro");
	}
	
	/**
	 * Reads the framework action bar, not a support one, and gives 0 when the activity has none.
	 */
	protected int getActionBarHeight() {
		ActionBar actionBar = getActionBar();
		return (actionBar != null) ? actionBar.getHeight() : 0;
	}
	
	/**
	 * Top edge, in pixels, of the part of the window left visible by system decorations.
	 */
	protected int getVisibleTop() {
		Rect r = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(r);
		return r.top;
	}
	
	protected AppSettings getAppSettings() {
		return appSettings;
	}
	
	/**
	 * Needs app settings. The first run with an expiring rule saves today as yyyy-MM-dd under
	 * "start-date", and later runs parse it back so the trial counts from that day. Setting HOUR
	 * to 0 clears only the 12-hour field and leaves minutes and seconds; a stored date that fails
	 * to parse leaves trialStart at the current time.
	 */
	@SuppressLint("SimpleDateFormat")
	protected void checkTrialPeriod() {
		// start clock for trial period
		ExpiryRule expRule = getAppConfig().getExpiryRule();
		if (expRule.hasExpiry()) {
			Calendar trialStart = Calendar.getInstance();
			trialStart.set(Calendar.HOUR, 0);
			SharedPreferences preferences = getAppPreferences();
			String szDate = preferences.getString("start-date", "");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (StringUtils.isNotEmpty(szDate)) {							
				try {
					Date prevDate = sdf.parse(szDate);
					trialStart.setTime(prevDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				String newDate = sdf.format(trialStart.getTime());
				editor.putString("start-date", newDate);
				editor.commit();
			}
			
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR, 0);
			// On expiry the rule's message text is loaded first. The first time, the message
			// dialog is shown with a FinishListener that ends the activity on OK if the rule is
			// enabled; once shown is recorded, an enabled rule finishes the activity at once with
			// no dialog.
			if (expRule.isExpired(trialStart, today)) {
				ResourceLoader loader = getResourceLoader();
				loader.resolveProjectFont();
				FinishCallback finishCallback = new FinishListener(this);
				if (!getAppConfig().isExpiryShown()) {
					getAppConfig().setExpiryShown(true);
					showMessageDialog("", expRule.getMessage(), finishCallback, false);
				} else  if (getAppConfig().getExpiryRule().isEnabled()) {
					finish();
				}
			}
		}	
	}
}
