/*
 * Ordered translation tables, one LocaleEntry per language, with a default language that starts as
 * "en". Language lookups ignore case and take the first match; translate and getDefaultString
 * return null when the language is absent.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

public class LocaleList extends ArrayList<LocaleEntry> {
	private String defaultLanguage;
	private LocaleEntry fallbackEntry;

    public LocaleList() {
		defaultLanguage = "en";
		fallbackEntry = new LocaleEntry("");
	}

	public String getDefaultLanguage() {
        return defaultLanguage;
    }

	public String translate(String languageOfEntry, String text) {
		PairList entry = findLocale(languageOfEntry);
		String result = null;
		if (entry != null) {
			result = entry.getValue(text);
		}
		return result;
	}

	/**
	 * Appends without checking for an existing language; getOrAddLocale is the path that avoids
	 * duplicates.
	 */
	public LocaleEntry addLocale(String language) {
		LocaleEntry result = new LocaleEntry(language);
		this.add(result);
		return result;
	}

	public PairList findLocale(String language) {
		PairList result = null;
		for (LocaleEntry entry : this) {
			if (entry.getLanguage().equalsIgnoreCase(language)) {
				result = entry.getTranslations();
				break;
			}
		}
		return result;
	}

	public String translateDefault(String defaultText) {
		return translate(this.getDefaultLanguage(), defaultText);
	}

	public String getDefaultString(String languageOfEntry) {
		PairList entry = findLocale(languageOfEntry);
		String result = null;
		if (entry != null) {
			result = entry.getFirstValue();
		}
		return result;
	}

	/**
	 * Reuses an entry whose language matches ignoring case, so getOrAddLocale("EN") returns an
	 * existing "en" entry instead of adding another.
	 */
	public LocaleEntry getOrAddLocale(String language) {
		LocaleEntry result = null;
		for (LocaleEntry entry : this) {
			if (entry.getLanguage().equalsIgnoreCase(language)) {
				result = entry;
				break;
			}
		}
		if (result == null) {
			result = addLocale(language);
		}
		return result;
	}

	public void setDefaultLanguage(String newLanguage) {
		this.defaultLanguage = newLanguage;
	}
}
