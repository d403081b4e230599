/*
 * Takes the project loaded by the application object, builds an HTML renderer and an audio locator
 * from it, and pages through the active book's visible chapters in a ViewPager. The renderer and
 * locator must exist before the pager is filled, because ChapterFragment reads them through
 * getRenderer and getAudioLocator when it builds each page. All book changes go through showBook:
 * onCreate, the book chooser and a tapped search result each call it. showBook sets the active
 * book, refills the adapter, picks the page and starts an audio search. The options menu is built
 * in code and rebuilt after each invalidateOptionsMenu, so the book item's title follows the
 * active book.
 */
package org.renvaren.app.android.scripture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.android.common.BaseActivity;
import org.renvaren.app.android.common.ResourceLoader;
import org.renvaren.app.android.scripture.adapter.ChapterPagerAdapter;
import org.renvaren.app.android.scripture.adapter.SearchResultAdapter;
import org.renvaren.app.android.scripture.audio.AudioFileLocator;
import org.renvaren.app.android.scripture.audio.AudioSearchTask;
import org.renvaren.app.android.scripture.dialogs.ScriptureAboutDialog;
import org.renvaren.app.android.scripture.settings.SettingsActivity;
import org.renvaren.app.lib.html.HtmlRenderer;
import org.renvaren.app.lib.model.Book;
import org.renvaren.app.lib.model.Chapter;
import org.renvaren.app.lib.model.Field;
import org.renvaren.app.lib.model.Project;
import org.renvaren.app.lib.model.VerseNote;
import org.renvaren.app.lib.model.VerseRef;
import org.renvaren.app.lib.scripture.settings.ScriptureSettings;

/**
 * Shows the active book's pages in a pager, with the book chooser, search, settings, about and
 * text size in the options menu.
 */
public class ScriptureMainActivity extends BaseActivity {
	/**
	 * Ids of the options menu items; onOptionsItemSelected switches on them, so each must differ
	 * from the others.
	 */
	private static final int MENU_BOOK = 1;
	private static final int MENU_SEARCH = 2;
	private static final int MENU_SETTINGS = 3;
	private static final int MENU_ABOUT = 4;
	private static final int MENU_TEXT_SIZE = 5;

	private Project project;
	private HtmlRenderer renderer;
	private ResourceLoader resourceLoader;
	private AudioFileLocator audioLocator;
	private ViewPager pager;
	private ChapterPagerAdapter adapter;

	@Override
	protected SharedPreferences getAppPreferences() {
		return ((ScriptureApplication) getApplication()).getPreferences();
	}

	@Override
	protected ResourceLoader getResourceLoader() {
		// Created on first use. The first call comes from onCreate after project is set, so the
		// loader gets the loaded project and is then kept.
		if (resourceLoader == null) {
			resourceLoader = new ResourceLoader(this, project);
		}
		return resourceLoader;
	}

	public Project getProject() {
		return project;
	}

	public HtmlRenderer getRenderer() {
		return renderer;
	}

	public AudioFileLocator getAudioLocator() {
		return audioLocator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application loads the project once and hands every instance of this activity the
		// same object.
		project = ((ScriptureApplication) getApplication()).getProject();
		setAppSettings(project);
		checkLicense();
		checkTrialPeriod();
		// When either check has ended the activity, the rest of setup is skipped.
		if (isFinishing()) {
			return;
		}
		ScriptureSettings settings = project.getStyleSet();
		settings.loadTextSize();
		renderer = new HtmlRenderer(project);
		try {
			// The renderer is told the file names listed in the "illustrations" assets folder; if
			// listing fails, the error is printed and setup goes on.
			renderer.setIllustrationFiles(Arrays.asList(getAssets().list("illustrations")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Glossary links point at the entries that rendering the glossary book collects.
		Book glossary = project.getFirstCollection().getGlossary();
		if (glossary != null) {
			for (Chapter chapter : glossary.getChapters()) {
				renderer.renderChapter(glossary, chapter);
			}
		}
		// Built after the renderer and before the content view, because the page fragments call
		// locateVerseAudio on it.
		audioLocator = new AudioFileLocator(this, project, getResourceLoader());

		setContentView(R.layout.activity_main);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new ChapterPagerAdapter(getSupportFragmentManager());
		adapter.setProject(project);
		Book book = project.getFirstCollection().getBookByCode(settings.getStartBook());
		// The configured start book code may match no book of the first collection; the project's
		// first book is then used.
		if (book == null) {
			book = project.getFirstBook();
		}
		project.setActiveBook(book);
		// The adapter is attached before showBook so that setCurrentItem has pages to move to.
		pager.setAdapter(adapter);
		showBook(book, settings.getStartChapter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the locator save the audio folders it used whenever the activity leaves the
		// foreground.
		audioLocator.saveUsedFolders();
	}

	/**
	 * Shows the book from the page of the given chapter number, or from its first page.
	 */
	public void showBook(Book book, int chapterNumber) {
		// Set again here because the chooser and search results call showBook directly, and
		// onCreateOptionsMenu reads the active book.
		project.setActiveBook(book);
		List<Chapter> chapters = book.getVisibleChapters();
		adapter.setChapters(chapters);
		adapter.notifyDataSetChanged();
		// With preface content, page 0 is the preface and chapter index i is page i + 1. For
		// example, with visible chapters 1, 2 and 3 plus a preface, chapter 2 (index 1) is page 2.
		// A number that matches no chapter leaves page 0. The loop does not break, so the last
		// match wins.
		int page = 0;
		for (int i = 0; i < chapters.size(); i++) {
			if (chapters.get(i).getNumber() == chapterNumber) {
				page = book.hasPrefaceContent() ? i + 1 : i;
			}
		}
		pager.setCurrentItem(page, false);
		// Rebuilds the menu so the book item shows the new book's title.
		invalidateOptionsMenu();

		// A new task is made on every book change and given the locator, the book and the first
		// collection's audio source.
		AudioSearchTask task = new AudioSearchTask();
		task.setLocator(audioLocator);
		task.setBook(book);
		task.setAudioSource(project.getFirstCollection().getAudioSource());
		task.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Book book = project.getActiveBook();
		// Always shown in the action bar, titled with the active book, or "" when there is none.
		MenuItem bookItem = menu.add(Menu.NONE, MENU_BOOK, Menu.NONE, book != null ? book.getTitle() : "");
		bookItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, localize("Menu_Search"));
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, localize("Menu_Settings"));
		// The About item is added only when the project state is enabled.
		if (project.getState().isEnabled()) {
			menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, localize("Menu_About"));
		}
		menu.add(Menu.NONE, MENU_TEXT_SIZE, Menu.NONE, localize("Menu_Text_Size"));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_BOOK:
				chooseBook();
				return true;
			case MENU_SEARCH:
				askSearchWord();
				return true;
			case MENU_SETTINGS:
				startActivity(new Intent(this, SettingsActivity.class));
				return true;
			case MENU_ABOUT:
				// The dialog's top margin is the visible top plus the action bar height.
				ScriptureAboutDialog.newInstance(getVisibleTop() + getActionBarHeight())
						.show(getSupportFragmentManager(), "about");
				return true;
			case MENU_TEXT_SIZE:
				chooseTextSize();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Lists the books, or sets them in a grid when the book-select preference says so.
	 */
	private void chooseBook() {
		// titles is index-aligned with books, so a clicked position maps straight back to its
		// book.
		final List<Book> books = project.getFirstCollection().getBooks();
		String[] titles = new String[books.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = books.get(i).getTitle();
		}
		String defaultStyle = project.getStyleSet().getSettings().getValue("book-select");
		// The user's book-select preference wins; the configuration value is used only when the
		// preference is unset. Only "grid" gives the three-column grid, and any other value gives
		// a plain list.
		String style = PreferenceManager.getDefaultSharedPreferences(this).getString("book-select", defaultStyle);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (style.equals("grid")) {
			GridView grid = new GridView(this);
			grid.setNumColumns(3);
			grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
			builder.setView(grid);
			// Created before the listener is set so the listener can dismiss it. A grid click does
			// not close the dialog by itself, while a setItems list does.
			final AlertDialog dialog = builder.create();
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dialog.dismiss();
					// Passes -1, which showBook's loop matches only with a chapter numbered -1, so
					// the book normally opens on its first page.
					showBook(books.get(position), -1);
				}
			});
			dialog.show();
		} else {
			builder.setItems(titles, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showBook(books.get(which), -1);
				}
			});
			builder.show();
		}
	}

	private void askSearchWord() {
		final EditText input = new EditText(this);
		input.setHint(localize("Search_Text_Hint"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		setDialogTitle(builder, localize("Search"));
		builder.setView(input);
		builder.setPositiveButton(localize("Search_Again_Button"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is trimmed. Without the whole-words setting, an empty word matches
				// every verse.
				search(input.getText().toString().trim());
			}
		});
		builder.setNegativeButton(localize("Search_Cancel_Button"), null);
		AlertDialog dialog = builder.create();
		setDialog(dialog);
		dialog.show();
	}

	/**
	 * Fills the project's note list with the verses holding the word, and lists them.
	 */
	public void search(String word) {
		// The project's result list is filled in place; the click listener below reads the same
		// list by index.
		project.createSearchResults();
		final List<VerseNote> results = project.getSearchResults();
		// quote makes the word literal, so "." or "(" match only themselves. The whole-words
		// lookarounds allow no letter or digit on either side: "love" then matches "love," but not
		// "loved" or "beloved".
		String regex = Pattern.quote(word);
		if (project.getStyleSet().isSettingSet("search-whole-words-default")) {
			regex = "(?<![\\p{L}\\p{N}])" + regex + "(?![\\p{L}\\p{N}])";
		}
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		for (Book book : project.getFirstCollection().getBooks()) {
			for (Chapter chapter : book.getChapters()) {
				for (Field field : chapter.getFields()) {
					// The field text goes through the renderer's four remove steps before
					// matching, and the stripped text is also kept as the result's context.
					String text = renderer.removeCharStyles(renderer.removeFigures(
							renderer.removeXrefs(renderer.removeFootnotes(field.getText()))));
					// Only fields with marker "v" count; the field's value becomes the verse part
					// of the reference.
					if (field.getMarker().equals("v") && pattern.matcher(text).find()) {
						results.add(new VerseNote(new VerseRef(book.getBookCode(), chapter.getNumber(), field.getValue()), text));
					}
				}
			}
		}
		if (results.isEmpty()) {
			showMessage("", localize("Search_No_Matches_Found"));
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The localized format gets the match count, so 12 hits put 12 into the title.
		setDialogTitle(builder, String.format(localize("Search_Number_Found"), results.size()));
		builder.setAdapter(new SearchResultAdapter(this, project, results), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				VerseRef ref = results.get(which).getVerseRef();
				// The book is looked up by code in the first collection, and showBook's loop finds
				// the page of the chapter.
				showBook(project.getFirstCollection().getBookByCode(ref.getBookCode()), ref.getChapter());
			}
		});
		AlertDialog dialog = builder.create();
		setDialog(dialog);
		dialog.show();
	}

	private void chooseTextSize() {
		final ScriptureSettings settings = project.getStyleSet();
		final SeekBar seekBar = new SeekBar(this);
		// The bar runs from 0 to max − min, and progress is the level minus the minimum. With min
		// 1, max 10 and level 4, the bar's max is 9 and its progress is 3; OK then sets the level
		// to 1 + 3 = 4.
		seekBar.setMax(settings.getMaxLevel() - settings.getMinLevel());
		seekBar.setProgress(settings.getLevel() - settings.getMinLevel());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		setDialogTitle(builder, localize("Menu_Text_Size"));
		builder.setView(seekBar);
		builder.setPositiveButton(localize("Button_OK"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				settings.setLevel(settings.getMinLevel() + seekBar.getProgress());
				// Tells the pager adapter its data changed once the new level is set.
				adapter.notifyDataSetChanged();
			}
		});
		AlertDialog dialog = builder.create();
		setDialog(dialog);
		dialog.show();
	}
}
