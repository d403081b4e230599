/*
 * Holds English text for the app's interface strings and registers it with a ScriptureSettings,
 * which setUp does as its last step. registerStrings walks the table in order; for each key it
 * gets or creates a locale entry in the context and puts the English text under "en".
 */
package org.renvaren.app.lib.scripture.settings;

public class UiStrings
	{
	/**
	 * Rows are {key, English text}. The Settings_ keys are the ones SettingsScreenBuilder
	 * translates for its category, title and list entries. "Found: %,d" is a Java format pattern
	 * that prints a count with grouping separators. In the Editor rows, "\\p" and the like are
	 * Java escapes for a single backslash, so the text shows \p.
	 */
	private static final String[][] uiStrings = {
			{"Menu_Search", "Search"},
			{"Menu_Settings", "Settings"},
			{"Menu_About", "About"},
			{"Menu_Text_Size", "Text Size"},
			{"Menu_Edit", "Edit"},
			{"Settings_General", "General"},
			{"Settings_Book_Selection", "Book Selection"},
			{"Settings_Book_Selection_List", "List"},
			{"Settings_Book_Selection_Grid", "Grid"},
			{"Button_OK", "OK"},
			{"Button_Yes", "Yes"},
			{"Button_No", "No"},
			{"Button_Close", "Close"},
			{"Grandroid_Load_Fail", "Sorry, the text may not display correctly on this device."},
			{"Grandroid_Load_Fail_42_43_Intel", "Sorry, the text may not display correctly on Intel devices for Android 4.2 or 4.3."},
			{"Grandroid_Load_Fail_42_43_Other", "Sorry, the text may not display correctly on this device for Android 4.2 or 4.3."},
			{"Search", "Search"},
			{"Search_Text_Hint", "Search"},
			{"Search_Match_Whole_Words", "Match whole words"},
			{"Search_Match_Accents", "Match accents and tones"},
			{"Search_Searching", "Searching..."},
			{"Search_Number_Found", "Found: %,d"},
			{"Search_No_Matches_Found", "No matches found"},
			{"Search_Again_Button", "Search"},
			{"Search_Cancel_Button", "Cancel"},
			{"Audio_Download_Title", "Audio Download"},
			{"Audio_Download_Confirm", "Download audio file?"},
			{"Audio_Download_Auto", "Download automatically from now on"},
			{"Audio_Download_Connect", "To download audio files, please connect to the internet."},
			{"Audio_Download_Error", "Download Error:"},
			{"Audio_Downloading", "Downloading %book %chapter..."},
			{"Audio_Check_Connection", "Please check your internet connection."},
			{"Audio_File_Not_Found", "Audio file not found"},
			{"Audio_Fail_DBT_Location", "Failed to get audio download information"},
			{"Book_Group_OT", "Old Testament"},
			{"Book_Group_NT", "New Testament"},
			{"Book_Group_DC", "Deuterocanonical"},
			{"Editor_Insert", "Insert Marker"},
			{"Editor_Insert_Paragraph", "Paragraph (\\p)"},
			{"Editor_Insert_Poetry", "Poetry (\\q1)"},
			{"Editor_Insert_SubHeading", "Sub Heading (\\s)"},
			{"Editor_Insert_Footnote", "Footnote (\\f ...\\f*)"},
			{"Editor_Insert_Other", "Other (\\)"},
	};

	public static void registerStrings(ScriptureSettings cx)
		{
		for (int i = 0; i < uiStrings.length; i++)
			{
			// Only an "en" translation is put for each key.
			cx.getLocales().getOrAddLocale(uiStrings[i][0]).putTranslation("en", uiStrings[i][1]);
			}
		}
	}
