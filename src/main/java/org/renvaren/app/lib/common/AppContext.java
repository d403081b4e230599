/*
 * Holds an app's runtime configuration: color schemes and selectable themes, fonts, a level kept
 * inside a range that subclasses define through getMaxLevel and getMinLevel, settings, image
 * groups, rows of input buttons, a style catalog, locales and string preferences. Catalog lookups
 * find a style by id and read one property. For resolved strings, that property then goes through
 * resolveResourcePath, which turns a scheme name into a color value or an asset path. setSetting
 * and setInputButtons keep the "input-buttons" setting and buttonRows in step.
 */
package org.renvaren.app.lib.common;

import org.renvaren.app.lib.common.colors.ColorScheme;
import org.renvaren.app.lib.common.colors.ColorSchemeList;
import org.renvaren.app.lib.common.colors.ColorTheme;
import org.renvaren.app.lib.common.colors.SelectableItemList;
import org.renvaren.app.lib.common.util.AssetPaths;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.fonts.FontList;
import org.renvaren.app.lib.common.model.ButtonRow;
import org.renvaren.app.lib.common.model.ButtonRowList;
import org.renvaren.app.lib.common.model.ExpiryRule;
import org.renvaren.app.lib.common.model.MessageInfo;
import org.renvaren.app.lib.common.model.GroupList;
import org.renvaren.app.lib.common.model.LocaleList;
import org.renvaren.app.lib.common.model.AnalyticsInfo;
import org.renvaren.app.lib.common.model.Preferences;
import org.renvaren.app.lib.common.model.ResourceList;
import org.renvaren.app.lib.common.model.Setting;
import org.renvaren.app.lib.common.model.SettingList;
import org.renvaren.app.lib.common.styles.Style;
import org.renvaren.app.lib.common.styles.StyleSheet;

@SuppressWarnings("serial")
public abstract class AppContext {

    // Members
    private ColorSchemeList mainColorSchemes;
    private SelectableItemList themes;
    private String colorSchemeName;
    private ExpiryRule expiryRule;
    private FontList fonts;
    /**
     * Changed through setLevel, increaseLevel and decreaseLevel, which keep it between getMinLevel
     * and getMaxLevel; setUp assigns 17 directly, without that check.
     */
    private int level;
    private SettingList settings;
    private GroupList groups;
    private ButtonRowList buttonRows;
    private AnalyticsInfo analytics;
    private MessageInfo message;
    private ResourceList resourceList;
    private StyleSheet catalog;
    private LocaleList locales;
    /**
     * Starts at the default theme until setCurrentTheme changes it.
     */
    private String currentTheme = ColorTheme.DEFAULT_THEME;
    /**
     * String-valued flags read and written by the boolean accessors at the end of the class; each
     * setUp replaces it with an empty map, so every flag falls back to false.
     */
    private Preferences preferences;

    public AnalyticsInfo getAnalytics() {
        return analytics;
    }

    public GroupList getGroups() {
        return groups;
    }

    public ExpiryRule getExpiryRule() {
        return expiryRule;
    }

    public String getColorSchemeName() {
        return colorSchemeName;    
    }

    public MessageInfo getMessage() {
        return message;    
    }

    public SettingList getSettings() {
        return settings;
    }

    public SelectableItemList getThemes() {
        return themes;
    }

    /**
     * Returns a new list holding only the selected themes; changing that list does not change
     * themes.
     */
    public SelectableItemList getSelectedThemes() {
        SelectableItemList result = new SelectableItemList();
        // Keeps the order of themes; an empty or all-unselected list yields an empty result.
        for (ColorTheme item : themes) {
            if (item.isSelected()) {
                result.add(item);
            }
        }
        return result;
    }

    public StyleSheet getCatalog() {
        return catalog;
    }

    public String getCurrentTheme() {
        return this.currentTheme ;
    }

    public void setCurrentTheme(String currentTheme) {
        this.currentTheme = currentTheme;
    }

    public ResourceList getResourceList() {
        return resourceList;
    }

    public ColorSchemeList getMainColorSchemes() {
        return mainColorSchemes;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Clamps into the subclass range, upper bound first: with bounds 1 and 10, setLevel(15) stores
     * 10 and setLevel(-3) stores 1. If getMaxLevel were below getMinLevel, the minimum wins
     * because it is checked last.
     */
    public void setLevel(int level) {
        this.level = level;
        if (this.level > this.getMaxLevel()) {
            this.level = this.getMaxLevel();
        }
        if (this.level < this.getMinLevel()) {
            this.level = this.getMinLevel();
        }
    }

    public FontList getFonts() {
        return fonts;
    }

    public abstract int getMaxLevel();

    public abstract int getMinLevel();

    /**
     * Steps by one only while below the maximum; a level already above it, such as 17 from setUp
     * with a lower maximum, is left as is.
     */
    public void increaseLevel() {
        if (level < this.getMaxLevel()) {
            level += 1;
        }
    }

    /**
     * Mirror of increaseLevel: at or below the minimum nothing changes.
     */
    public void decreaseLevel() {
        if (level > this.getMinLevel()) {
            level -= 1;
        }
    }

    public ButtonRowList getButtonRows() {
        return buttonRows;
    }

    /**
     * A value starting with "#" is returned unchanged; otherwise it is tried as a main scheme
     * name, and a found scheme supplies its value for colorKey. Any result still lacking the
     * leading "#" goes through AssetPaths.resolve, so a scheme value can itself be an asset path.
     * For example "accent", naming a scheme whose value for the key is "#336699", returns
     * "#336699", while "logo.png", naming no scheme, is resolved as an asset. Values that
     * StringUtils.isNotEmpty rejects come back unchanged.
     */
    protected String resolveResourcePath(String path, String colorKey) {
        if (StringUtils.isNotEmpty(path)) {
            if (!path.startsWith("#")) {
                ColorScheme resource = this.getMainColorSchemes().findScheme(path);
                if (resource != null) {
                    path = resource.getValueFor(colorKey);
                }
            }
            if (!path.startsWith("#")) { // no 'else' because of the above
                path = AssetPaths.resolve(path);
            }
        }
        return path;
    }

    /**
     * True only when the stored value equals "true" ignoring case; a missing key gives false.
     */
    public boolean isSettingSet(String key) {
        return settings.isSet(key);
    }

    /**
     * For "input-buttons" the rows are rebuilt first; setInputButtons already stores the value, so
     * the putSetting below finds that entry and sets the same value again.
     */
    public Setting setSetting(String key, String value) {
        if (key.equals("input-buttons")) {
            this.setInputButtons(value);
        }
        return settings.putSetting(key, value);
    }

    public void addTheme(String item, boolean checked) {
        ColorTheme colorInfo = new ColorTheme(item);
        colorInfo.setSelected(checked);
        themes.add(colorInfo);
    }

    public void addTheme(String item) {
        addTheme(item, false);
    }

    /**
     * All collections are null until reset runs setUp, so getters and lookups must not be used
     * before it.
     */
    public void reset() {
        setUp();
    }

    /**
     * Uses the current theme name as the color key, so the same style resolves differently after
     * setCurrentTheme.
     */
    public String resolveWithDefault(String styleId, String key) {
        return resolveCatalogString(styleId, key, this.getCurrentTheme());
    }

    /**
     * Yields "" when the catalog has no style with that id; otherwise the property is resolved
     * with colorSchemeId as the key into any matching scheme.
     */
    public String resolveCatalogString(String styleId, String key, String colorSchemeId) {
        String resolvedValue = "";
        Style style = this.getCatalog().findStyle(styleId);
        if (style != null) {
            String stringId = style.getPropertyValue(key);
            resolvedValue = this.resolveResourcePath(stringId, colorSchemeId);
        }
        return resolvedValue;
    }

    /**
     * Like resolveCatalogString but returns the raw property with no scheme or asset resolution.
     */
    public String lookupText(String styleId, String key) {
        String result = ""; 
        Style style = this.getCatalog().findStyle(styleId);
        if (style != null) {
            result = style.getPropertyValue(key);
        }
        return result;
    }

    /**
     * Returns 0 when the style is missing, which a caller cannot tell apart from a stored 0.
     */
    public int lookupInt(String styleId, String key) {
        int result = 0; 
        Style style = this.getCatalog().findStyle(styleId);
        if (style != null) {
            result = style.getPropertyInt(key);
        }
        return result;
    }

    /**
     * Replaces every collection with a new empty one, so earlier themes, settings, groups and rows
     * are dropped; currentTheme is not touched and keeps its value across reset.
     */
    protected void setUp() {
        this.mainColorSchemes = new ColorSchemeList("main");
        this.themes = new SelectableItemList();
        this.colorSchemeName = "";
        this.expiryRule = new ExpiryRule();
        this.fonts = new FontList();
        this.level = 17;

        this.settings = new SettingList();
        this.groups = new GroupList();
        // Standard groups
        this.groups.addGroup("launcher");
        this.groups.addGroup("splash");
        this.groups.addGroup("illustration");
        this.groups.addGroup("frame");
        this.buttonRows = new ButtonRowList();
        this.analytics = new AnalyticsInfo();
        this.message = new MessageInfo();

        this.resourceList = new ResourceList();
        this.catalog = new StyleSheet();
        this.locales = new LocaleList();
        this.preferences = new Preferences();
    }

    /**
     * Stores the raw text, then rebuilds buttonRows from scratch, so the rows always reflect the
     * latest value. Example: the text a b, then the two characters backslash and n, then c, gives
     * two rows, [a, b] and [c].
     */
    public void setInputButtons(String buttons) {
        this.getSettings().setSetting("input-buttons", buttons);
        this.buttonRows.clear();
        ButtonRow row;
        // One row per line, buttons separated by spaces
        String[] lines = buttons.trim().split("\\\\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.length() > 0) {
                row = this.buttonRows.addRow();
                // Splits on single spaces, so two spaces in a row produce an empty button text
                // between them.
                String[] buts = line.split(" ");
                for (int i = 0; i < buts.length; i++) {
                    row.addButton(buts[i].trim());
                }
            } 
        }
    }

    public void setColorSchemeName(String newValue) {
        colorSchemeName = newValue;
    }

    public LocaleList getLocales() {
        return locales;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * Each flag reads preferences afresh and defaults to false when the key was never set.
     */
    public boolean isGrandroidLoaded() {
        return preferences.getBoolean("grandroid-loaded", false);
    }

    public void setGrandroidLoaded(boolean value) {
        getPreferences().setBoolean("grandroid-loaded", value);
    }

    public boolean isExpiryShown() {
        return preferences.getBoolean("expiry-shown", false);
    }

    public void setExpiryShown(boolean value) {
        getPreferences().setBoolean("expiry-shown", value);
    }

    public boolean isAudioFilePrepared() {
        return preferences.getBoolean("audio-file-prepared", false);
    }

    public void setAudioFilePrepared(boolean value) {
        getPreferences().setBoolean("audio-file-prepared", value);
    }
}
