/*
 * Holds built-in settings defaults as key and value string pairs and copies them into a setting
 * list. ScriptureSettings.setUp calls applyDefaults on its main settings and applyEpubDefaults on
 * a separate list it creates for epub options. Both methods walk their table in order and pass
 * each pair to addSetting.
 */
package org.renvaren.app.lib.scripture.settings;

import org.renvaren.app.lib.common.model.SettingList;

public class DefaultSettings
	{
	/**
	 * Each row is {key, value}, and every value is a string, so numbers and flags such as "800" or
	 * "true" are parsed by whoever reads them. The book-select value "list" matches an entry value
	 * offered by SettingsScreenBuilder, and "default" for the caller types matches
	 * CallerType.DEFAULT's key.
	 */
	private static final String[][] settingDefaults = {
			{"search", "true"},
			{"search-input-buttons", "true"},
			{"search-whole-words-show", "true"},
			{"search-whole-words-default", "true"},
			{"search-accents-show", "false"},
			{"search-accents-default", "false"},
			{"search-accents-to-remove", "\\u0300 \\u0301 \\u0302 á>a à>a è>e é>e"},
			{"editor", "false"},
			{"editor-folder", "Scripture Editor"},
			{"start-at-reference", ""},
			{"splash-screen", "false"},
			{"splash-screen-duration", "800"},
			{"book-select", "list"},
			{"book-group-titles", "true"},
			{"book-show-glossary", "true"},
			{"pinch-zoom", "true"},
			{"text-size-min", "10"},
			{"text-size-max", "60"},
			{"numerals-type", "default"},
			{"audio-phrase-end-chars", ". ? ! : ; ,"},
			{"audio-goto-next-chapter", "true"},
			{"audio-pause-on-phone-call", "true"},
			{"show-verse-numbers", "true"},
			{"show-footnotes", "true"},
			{"show-cross-refs", "true"},
			{"show-scripture-refs", "true"},
			{"show-illustrations", "false"},
			{"ref-chapter-verse-separator", ":"},
			{"ref-verse-range-separator", "-"},
			{"ref-verse-list-separator", ","},
			{"ref-chapter-range-separator", "-"},
			{"ref-chapter-list-separator", ";"},
			{"hide-empty-verses", "true"},
			{"hide-empty-chapters", "true"},
			{"footnote-caller-type", "default"},
			{"footnote-caller-symbol", ""},
			{"crossref-caller-type", "default"},
			{"crossref-caller-symbol", ""},
	};

	/**
	 * Kept apart from settingDefaults because these rows go into the list returned by
	 * ScriptureSettings.getEpubSettings, not into the main settings.
	 */
	private static final String[][] epubDefaults = {
			{"epub-toc-book-names", "true"},
			{"epub-toc-chapter-numbers", "true"},
			{"epub-toc-section-headings", "true"}
	};

	/**
	 * Rows are added to the setting list directly, not through ScriptureSettings.setSetting, so
	 * the numerals-type default does not touch the cached numerals type; setUp sets that to
	 * NumeralsType.DEFAULT itself.
	 */
	public static void applyDefaults(ScriptureSettings cx)
		{
		for (int i = 0; i < settingDefaults.length; i++)
			{
			cx.getSettings().addSetting(settingDefaults[i][0], settingDefaults[i][1]);
			}
		}

	public static void applyEpubDefaults(SettingList settings)
		{
		for (int i = 0; i < epubDefaults.length; i++)
			{
			settings.addSetting(epubDefaults[i][0], epubDefaults[i][1]);
			}
		}
	}
