package org.renvaren.app.android.scripture.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.renvaren.app.android.common.components.AppListPreference;
import org.renvaren.app.lib.common.util.Localizer;

/**
 * Programmatically construct Android preferences (settings) screen.
 * @see org.renvaren.app.android.scripture.settings.SettingsActivity
 */
public class SettingsScreenBuilder
	{
	private PreferenceManager preferenceManager;
	Context context;

	public SettingsScreenBuilder(PreferenceManager preferenceManager)
		{
		this.preferenceManager = preferenceManager;
		}

	/**
	 * Adds a list preference to the given category, titled by the localized key and stored under
	 * preferenceKey. build() must set context first, because the preference is created with it.
	 * The preference key is set before the preference joins the screen, so the stored value is
	 * read back then.
	 */
	private ListPreference createListPreference(PreferenceCategory preferenceCategory, String key, String preferenceKey)
		{
		ListPreference preference = new AppListPreference(context);
		preference.setKey(preferenceKey);
		String title = translate(key);
		preference.setTitle(title);
		preference.setDialogTitle(title);
		// "%s" shows the currently selected entry as the summary
		preference.setSummary("%s");
		preferenceCategory.addPreference(preference);

		return preference;
		}

	/**
	 * Creates a category titled by the localized key and attaches it to the screen. It relies on
	 * context having been set by build().
	 */
	private PreferenceCategory createCategory(PreferenceScreen preferenceScreen, String key)
		{
		PreferenceCategory category = new PreferenceCategory(context);
		String title = translate(key);
		category.setTitle(title);
		preferenceScreen.addPreference(category);
		return category;
		}

	/**
	 * Looks up a UI string key in the shared localizer.
	 */
	private String translate(String key)
		{
		return Localizer.INSTANCE.getString(key);
		}


	/**
	 * Stores the context for the helper methods, then builds the screen. Helpers called before
	 * this would create preferences with a null context.
	 */
	public PreferenceScreen build(Context context)
		{
		this.context = context;
		PreferenceScreen screen = preferenceManager.createPreferenceScreen(this.context);

		PreferenceCategory generalCategory = createCategory(screen, "Settings_General");
		ListPreference bookSelectionStyle = createListPreference(generalCategory, "Settings_Book_Selection", "book-select");
		String[] bookSelectionOptions = {
			translate("Settings_Book_Selection_List"),
			translate("Settings_Book_Selection_Grid")
		};
		// Entry values must stay in the same order as the displayed options: index 0 is the list
		// style and index 1 is the grid style.
		String[] bookSelectionKeys = {
			"list",
			"grid"
		};
		bookSelectionStyle.setEntries(bookSelectionOptions);
		bookSelectionStyle.setEntryValues(bookSelectionKeys);
		// With no stored value yet, the first entry ("list") is selected so the summary shows a
		// choice instead of being blank.
		if (bookSelectionStyle.getValue() == null)
			bookSelectionStyle.setValueIndex(0);

		return screen;
		}
	}
