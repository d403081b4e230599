/*
 * Robolectric tests that drive AppMainActivity the way a user does, through the options menu, the
 * chapter pager, links in the chapter web view and the dialogs these open, and check the HTML the
 * page web view last loaded or the dialog that appeared. The static helpers build on each other:
 * start sets the activity up, choose selects a menu item by position and returns the newest alert
 * dialog, and search, popup and about use choose or the page web view. Each helper runs the main
 * looper after acting, so the checks see finished work. Settings changed on the application's
 * Project before start() are what the new activity reads; the tests expiry and fonts depend on
 * that order.
 */
package org.dalmevik.scr.ibl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.ResourceLoader;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureApplication;
import org.renvaren.app.android.scripture.adapter.ChapterPagerAdapter;
import org.renvaren.app.android.scripture.settings.SettingsActivity;
import org.renvaren.app.lib.common.model.ExpiryRule;
import org.renvaren.app.lib.common.model.ExpiryType;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The jobs of the app (NOTES.md), each run through AppMainActivity as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest {
	/**
	 * The chapter page at pager position 1 should contain this text, and the search test expects
	 * it again after opening the found verse.
	 */
	private static final String CHAPTER1 = "This is the beginning of the good news.";
	/**
	 * Expected in the about box and in the message text read from about.txt by the expiry and
	 * callsWithoutScreen tests.
	 */
	private static final String ABOUT = "A reader for the sample books in this app.";

	/**
	 * Runs the tasks queued on the main looper, so work the activity posted, such as showing a
	 * dialog or loading a page, has happened before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The Project the application holds. The activity reads this same object, so tests that edit
	 * it before start() change what the activity shows.
	 */
	private static Project project() {
		return ((ScriptureApplication) RuntimeEnvironment.getApplication()).getProject();
	}

	private static AppMainActivity start() {
		// setup() takes the activity through create, start and resume; the idle that follows runs
		// what those steps posted.
		AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static ViewPager pager(AppMainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	private static WebView page(AppMainActivity activity) {
		// The primary item is the page the pager shows, so this follows setCurrentItem once the
		// looper has idled.
		ChapterPagerAdapter adapter = (ChapterPagerAdapter) pager(activity).getAdapter();
		return (WebView) adapter.getPrimaryItem().getView().findViewById(R.id.chapter_view);
	}

	private static String html(WebView webView) {
		// Only the last loadDataWithBaseURL call counts, so this is the HTML most recently loaded
		// into the view.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	private static AlertDialog choose(AppMainActivity activity, int item) {
		// A new menu is built on each call. The item positions follow the order checked in
		// localizedUi: 0 book, 1 search, 2 settings, 3 about, 4 text size.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(item));
		idle();
		// This is the newest alert dialog the shadow has recorded. When the item opens none, such
		// as settings, it may be one an earlier call showed.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog search(AppMainActivity activity, String word) {
		// The search dialog's view is the EditText that takes the word. Pressing OK then shows
		// either the result list or the no-match message, and that dialog is returned.
		AlertDialog ask = choose(activity, 1);
		((EditText) shadowOf(ask).getView()).setText(word);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String popup(AppMainActivity activity, String link) {
		WebView webView = page(activity);
		// The assertion needs the web view client to handle the asset URL itself instead of
		// letting the web view load it. The popup dialog's view is a web view whose HTML is
		// returned.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/" + link));
		idle();
		return html((WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
	}

	private static View about(AppMainActivity activity) {
		choose(activity, 3);
		// The about box is a DialogFragment tagged "about", not an alert dialog, so it is found
		// through the fragment manager.
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about")).getView();
	}

	private static void assertFont1(TextView view) {
		assertNotNull(view.getTypeface());
		// Any typeface other than the default is taken as font1 loaded from the assets.
		assertNotEquals(Typeface.DEFAULT, view.getTypeface());
	}

	@Test
	public void startAndRead() {
		AppMainActivity activity = start();
		// The adapter holds three pages, and the pager opens on position 1, not 0.
		assertEquals(3, pager(activity).getAdapter().getCount());
		assertEquals(1, pager(activity).getCurrentItem());
		assertTrue(html(page(activity)).contains(CHAPTER1));
		pager(activity).setCurrentItem(2);
		idle();
		assertTrue(html(page(activity)).contains("The crowd followed him home"));
	}

	@Test
	public void bookChoice() {
		AppMainActivity activity = start();
		AlertDialog books = choose(activity, 0);
		// Item 1 of the book chooser is Jude. After it is picked, the title of menu item 0 names
		// the current book.
		assertEquals("Jude", books.getListView().getAdapter().getItem(1));
		shadowOf(books).clickOnItem(1);
		idle();
		assertTrue(html(page(activity)).contains("A short letter to friends far away."));
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Jude", menu.getItem(0).getTitle());
		// With the book-select preference set to "grid", the book chooser's view is a GridView.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("book-select", "grid").commit();
		assertTrue(shadowOf(choose(activity, 0)).getView() instanceof GridView);
	}

	@Test
	public void settings() {
		AppMainActivity activity = start();
		choose(activity, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// The settings activity is built from the very intent the main activity started.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// Row 0 is the General category, row 1 its book selection list.
		settings.getPreferenceScreen().onItemClick(null, null, 1, 0);
		idle();
		// Item 1 of the book selection list stores the value "grid".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("grid", PreferenceManager.getDefaultSharedPreferences(activity).getString("book-select", null));
	}

	@Test
	public void links() {
		AppMainActivity activity = start();
		// Each link name is given as an asset URL, and the HTML of the popup it opens must hold
		// the expected text.
		assertTrue(popup(activity, "F-0").contains("Some copies add a title here."));
		assertTrue(popup(activity, "X-0").contains("Jude 3"));
		assertTrue(popup(activity, "G-0").contains("A dry land where little rain falls."));
		WebView webView = page(activity);
		// Only the return value is checked for V-1. The return value for I-0 is not checked; it
		// must open the image fragment.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/V-1"));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/I-0");
		idle();
		DialogFragment image = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("image");
		// The image fragment gets its asset file name as the argument "image-filename", and its
		// ImageView must have a drawable loaded.
		assertEquals("illustrations/river.png", image.getArguments().getString("image-filename"));
		assertNotNull(((ImageView) image.getView().findViewById(R.id.imgView)).getDrawable());
		// The R-0 link is on the page at position 0, so the pager is moved there first.
		pager(activity).setCurrentItem(0);
		idle();
		assertTrue(popup(activity, "R-0").contains("A messenger went ahead to make the road ready."));
	}

	@Test
	public void about() {
		AppMainActivity activity = start();
		View view = about(activity);
		assertTrue(html((WebView) view.findViewById(R.id.webView)).contains(ABOUT));
		// Pressing OK must remove the about fragment from the manager, not merely hide it.
		view.findViewById(R.id.btnOK).performClick();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("about"));
	}

	@Test
	public void search() {
		AppMainActivity activity = start();
		pager(activity).setCurrentItem(2);
		idle();
		// The word "river" is found once, at Mark 1:4, and clicking that row opens the chapter
		// that holds CHAPTER1.
		AlertDialog found = search(activity, "river");
		assertEquals("Found: 1", shadowOf(found).getTitle().toString());
		View row = found.getListView().getAdapter().getView(0, null, found.getListView());
		assertEquals("Mark 1:4", ((TextView) row.findViewById(R.id.item_reference)).getText().toString());
		shadowOf(found).clickOnItem(0);
		idle();
		assertTrue(html(page(activity)).contains(CHAPTER1));
		// "rive" is a prefix of "river", yet it must find nothing, just like an unknown word.
		for (String word : new String[] { "zebra", "rive" }) {
			assertEquals("No matches found", shadowOf(search(activity, word)).getMessage().toString());
		}
	}

	@Test
	public void textSize() {
		AppMainActivity activity = start();
		ScriptureSettings settings = project().getStyleSet();
		AlertDialog dialog = choose(activity, 4);
		SeekBar seekBar = (SeekBar) shadowOf(dialog).getView();
		// Seven steps up on the seek bar must give level 27, and the page's body CSS rule must
		// then set font-size to 27px.
		seekBar.setProgress(seekBar.getProgress() + 7);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(27, settings.getLevel());
		assertTrue(html(page(activity)).matches("(?s).*\nbody \\{[^}]*font-size: 27px.*"));
	}

	@Test
	public void expiry() {
		ExpiryRule rule = project().getStyleSet().getExpiryRule();
		// A 30-day limit, together with a start-date preference set long before the run, makes the
		// app show its expiry message at start, with the text taken from the note file about.txt.
		rule.setType(ExpiryType.TIME_LIMIT_DAYS);
		rule.setTimeLimitDays(30);
		rule.setEnabled(true);
		rule.setNote("about.txt");
		((ScriptureApplication) RuntimeEnvironment.getApplication()).getPreferences().edit()
				.putString("start-date", "2020-01-01").commit();
		AppMainActivity activity = start();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(message).getMessage().toString().contains(ABOUT));
		// The activity keeps running until the message is acknowledged, and pressing OK finishes
		// it.
		assertFalse(activity.isFinishing());
		message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fonts() {
		// Message boxes default to the system font; a config <style name="ui.message-box"> names font1.
		project().getStyleSet().getCatalog().findStyle("ui.message-box").setProperty("font-family", "font1");
		AppMainActivity activity = start();
		// The page CSS must declare font1 with @font-face. The OK button, a search result row and
		// the no-match message must all use it too.
		assertTrue(html(page(activity)).matches("(?s).*@font-face \\{\\s*font-family:font1;.*"));
		assertFont1((TextView) about(activity).findViewById(R.id.btnOK));
		AlertDialog found = search(activity, "river");
		assertFont1((TextView) found.getListView().getAdapter().getView(0, null, found.getListView())
				.findViewById(R.id.item_reference));
		assertFont1((TextView) search(activity, "zebra").findViewById(android.R.id.message));
	}

	@Test
	public void audioTimings() throws Exception {
		// An empty MRK01.mp3 in Sample/Mark on external storage is enough for the audio search to
		// find the folder.
		File folder = new File(Environment.getExternalStorageDirectory(), "Sample/Mark");
		assertTrue(folder.mkdirs());
		assertTrue(new File(folder, "MRK01.mp3").createNewFile());
		// AudioSearchTask runs at once, so its result is there when the activity pauses.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		idle();
		String html = html(page(controller.get()));
		// With the audio found, the chapter page must carry the element ids 3a and 3b.
		assertTrue(html.contains("id=\"3a\"") && html.contains("id=\"3b\""));
		// Pausing writes the found audio folders to "audio-folders" in the files directory, one
		// path per line.
		controller.pause();
		File saved = new File(controller.get().getFilesDir(), "audio-folders");
		assertEquals(Arrays.asList(folder.getPath()), Files.readAllLines(saved.toPath()));
	}

	@Test
	public void localizedUi() {
		AppMainActivity activity = start();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		// Menu titles are read in menu order, and the about box's OK button reads "Close".
		assertEquals(Arrays.asList("Mark", "Search", "Settings", "About this app", "Text Size"), titles);
		assertEquals("Close", ((TextView) about(activity).findViewById(R.id.btnOK)).getText().toString());
	}

	@Test
	public void callsWithoutScreen() {
		AppMainActivity activity = start();
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		// These methods are called directly, and the test checks their effect on the window flags
		// and the decor view.
		activity.enableFullScreen();
		assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		activity.disableFullScreen();
		// After disableFullScreen, only FLAG_FORCE_NOT_FULLSCREEN of the two full-screen flags
		// must be set.
		assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, attributes.flags
				& (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
		View decor = activity.getWindow().getDecorView();
		activity.hideSystemUi();
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		activity.showSystemUi();
		assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		ScriptureSettings settings = project().getStyleSet();
		// Switching theme changes the colour resolved for body: "#000000" under Normal and
		// "#e0e0e0" under Dark.
		settings.setCurrentTheme("Normal");
		assertEquals("#000000", settings.resolveWithDefault("body", "color"));
		settings.setCurrentTheme("Dark");
		assertEquals("#e0e0e0", settings.resolveWithDefault("body", "color"));
		settings.getMessage().setFilename("about.txt");
		// The loader reads the message text from the file the settings name, here about.txt. A
		// gzip asset that does not exist gives null instead of an exception.
		ResourceLoader loader = new ResourceLoader(activity, project());
		assertTrue(loader.resolveMessageText().contains(ABOUT));
		assertNull(loader.readGzipLines("missing.gz"));
	}
}
