/*
 * Extends AppContext into the scripture settings context. setUp runs from the constructor and
 * fills in marker styles, default settings, colour themes, epub settings and English UI strings.
 * The other methods read typed values out of those settings or out of the body style and
 * preferences: text-size limits, caller types, the start reference and audio phrase-end
 * characters. It also caches the numerals type, which setSetting keeps in step and formatNumber
 * uses, and it keeps a last-update timestamp that only callers set.
 */
package org.renvaren.app.lib.scripture.settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.AppContext;
import org.renvaren.app.lib.common.model.Setting;
import org.renvaren.app.lib.common.model.SettingList;
import org.renvaren.app.lib.common.colors.ColorSchemeList;
import org.renvaren.app.lib.common.util.NumberUtils;
import org.renvaren.app.lib.common.util.NumeralsConverter;
import org.renvaren.app.lib.common.util.NumeralsType;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.importer.style.StyleMap;

public class ScriptureSettings extends AppContext
	{
	private ColorSchemeList booksColorSchemes;
	private StyleMap markerStyles;
	private SettingList epubSettings;

	/**
	 * Zero until setLastUpdate is called; nothing in this class changes it otherwise.
	 */
	private long lastUpdate = 0;
	/**
	 * Starts as NumeralsType.DEFAULT in setUp and changes only through setSetting.
	 */
	private NumeralsType numeralsType;

	public ScriptureSettings()
		{
		super();
		setUp();
		}

	/**
	 * Order matters here. The default styles are registered before DefaultStyles applies, and the
	 * themes are applied after the defaults and the books colour schemes exist.
	 */
	@Override
	protected void setUp()
		{
		super.setUp();
		markerStyles = new StyleMap();
		markerStyles.registerDefaultStyles();
		DefaultStyles.apply(this);
		numeralsType = NumeralsType.DEFAULT;
		DefaultSettings.applyDefaults(this);
		booksColorSchemes = new ColorSchemeList("books");
		ThemeColors.applyThemes(this);
		epubSettings = new SettingList();
		DefaultSettings.applyEpubDefaults(epubSettings);
		UiStrings.registerStrings(this);
		}

	/**
	 * A body font-size of 0 is taken as unset, and the level then falls back to 17.
	 */
	public void loadTextSize()
		{
		int size = lookupInt("body", "font-size");
		if (size == 0)
			size = 17;
		setLevel(size);
		}

	@Override
	public int getMinLevel()
		{
		// Falls back to 10 when text-size-min is absent, the same value DefaultSettings gives it.
		Setting setting = getSettings().findSetting("text-size-min");
		return setting != null ? setting.getIntValue() : 10;
		}

	@Override
	public int getMaxLevel()
		{
		// Same fallback pattern as getMinLevel, with 60 for a missing text-size-max.
		Setting setting = getSettings().findSetting("text-size-max");
		return setting != null ? setting.getIntValue() : 60;
		}

	public SettingList getEpubSettings()
		{
		return epubSettings;
		}

	public String getDirection()
		{
		return lookupText("body", "direction");
		}

	public boolean isRightToLeft()
		{
		// The comparison ignores case, so "RTL" and "rtl" both count, and any other direction
		// reads as left to right.
		return getDirection().equalsIgnoreCase("rtl");
		}

	public String getBackgroundColor()
		{
		return resolveWithDefault("ui.background", "background-color");
		}

	public ColorSchemeList getBooksColorSchemes()
		{
		return booksColorSchemes;
		}

	public CallerType getFootnoteCallerType()
		{
		String value = getSettings().getValue("footnote-caller-type");
		// Null when the setting is missing or holds a key that CallerType does not know.
		return CallerType.fromKey(value);
		}

	public CallerType getCrossRefCallerType()
		{
		String value = getSettings().getValue("crossref-caller-type");
		return CallerType.fromKey(value);
		}

	public StyleMap getMarkerStyles()
		{
		return markerStyles;
		}

	/**
	 * Takes the leading word characters of start-at-reference as the book. For example, "MRK 3"
	 * gives "MRK", and so does "MRK" alone. It returns null when the setting is empty.
	 */
	public String getStartBook()
		{
		String startBook = null;

		String reference = getSettings().getValue("start-at-reference");
		if (StringUtils.isNotEmpty(reference))
			{
			// e.g. MRK 3
			Matcher matcher = Pattern.compile("(\\w*).?(\\d*)").matcher(reference);
			if (matcher.find())
				{
				startBook = matcher.group(1);
				}
			}
		return startBook;
		}

	/**
	 * Unlike getStartBook, this pattern needs exactly one character between the word and the
	 * digits. "MRK 3" gives 3. "MRK" alone makes the word group backtrack so the dot takes the K,
	 * which leaves the digit group empty and returns -1. An empty setting also returns -1.
	 */
	public int getStartChapter()
		{
		int start = -1;
		String reference = getSettings().getValue("start-at-reference");
		if (StringUtils.isNotEmpty(reference))
			{
			// e.g. MRK 3
			Matcher matcher = Pattern.compile("(\\w*).(\\d*)").matcher(reference);
			if (matcher.find())
				{
				String sValue = matcher.group(2);
				if (StringUtils.isNotEmpty(sValue))
					{
					start = NumberUtils.toInt(sValue);
					}
				}
			}
		return start;
		}

	public String getAudioPhraseEndChars()
		{
		// Spaces in the setting only separate characters, so they are dropped, and a literal
		// backslash-s then stands for a real space. For example, ". ? \s" becomes ".?\s" and then
		// ".? ".
		String chars = getSettings().getValue("audio-phrase-end-chars");
		chars = chars.replace(" ", ""); // e.g. ". ? ! : ; ," --> ".?!:;,"
		return StringUtils.normalize(chars.replace("\\s", " "));
		}

	public long getLastUpdate()
		{
		return lastUpdate;
		}

	public boolean isHighlighting()
		{
		// Kept in preferences rather than in the setting list; reads false until setHighlighting
		// has written it.
		return getPreferences().getBoolean("highlighting", false);
		}

	@Override
	public Setting setSetting(String key, String value)
		{
		Setting setting = super.setSetting(key, value);

		// Only numerals-type refreshes the cached type, so formatNumber reflects the new value
		// straight after this call.
		if (key.equals("numerals-type"))
			numeralsType = NumeralsType.fromString(value);
		return setting;
		}

	public void setLastUpdate(long lastUpdate)
		{
		this.lastUpdate = lastUpdate;
		}

	public void setHighlighting(boolean highlighting)
		{
		getPreferences().setBoolean("highlighting", highlighting);
		}

	public String formatNumber(String text)
		{
		return NumeralsConverter.convert(text, numeralsType);
		}
	}
