/*
 * Holds one language's translations as name/value pairs.
 */
package org.renvaren.app.lib.common.model;

public class LocaleEntry {
	private String language;
	private PairList translations;

    public LocaleEntry(String language) {
		this.language = language;
		translations = new PairList();
	}

    public String getLanguage() {
        return language;
    }

	/**
	 * Updates the pair already stored under name, or appends a new one, so repeated calls keep one
	 * pair per name.
	 */
	public Setting putTranslation(String name, String translatedText) {
		Setting result = translations.findPair(name);
		if (result == null) {
			result = translations.addPair(name, translatedText);
		} else {
			result.setValue(translatedText);
		}
		return result;	
	}

	public PairList getTranslations() {
        return translations;
    }
}
