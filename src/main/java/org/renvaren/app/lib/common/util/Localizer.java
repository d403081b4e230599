package org.renvaren.app.lib.common.util;

import java.util.Locale;

import org.renvaren.app.lib.common.model.LocaleList;
import org.renvaren.app.lib.common.model.PairList;

/**
 * Gives the UI text for a key from the project's locales: in the device language, else in the
 * configured default language, else in English, else the key itself.
 */
public enum Localizer {
	INSTANCE;

	private LocaleList locales = null;

	/**
	 * Hands over the locales read from the configuration; until then every key is returned as it
	 * is.
	 */
	public void setLocales(LocaleList locales) {
		this.locales = locales;
	}

	public String getString(String key) {
		String result = null;
		PairList translations = (locales != null) ? locales.findLocale(key) : null;

		if (translations != null) {
			// The order sets the fallback. A language whose translation is empty is skipped just
			// like a missing one, and when all three are empty the key is returned.
			String[] languages = { Locale.getDefault().getLanguage(), locales.getDefaultLanguage(), "en" };
			for (String language : languages) {
				result = translations.getValue(language);
				if (StringUtils.isNotEmpty(result)) {
					break;
				}
			}
		}
		return StringUtils.isNotEmpty(result) ? result : key;
	}
}
