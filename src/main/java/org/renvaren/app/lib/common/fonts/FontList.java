package org.renvaren.app.lib.common.fonts;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;

/**
 * The fonts of the configuration, with the switch that says on which Android versions the font
 * renderer is used.
 */
@SuppressWarnings("serial")
public class FontList extends ArrayList<FontDef> {
	private boolean enabled = false;
	/**
	 * All versions is the default, so the version list matters only after setAllVersions(false).
	 */
	private boolean allVersions = true;
	private List<Integer> versions = new ArrayList<Integer>();

	public FontDef addFont(String family) {
		FontDef font = new FontDef(family);
		add(font);
		return font;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAllVersions(boolean allVersions) {
		this.allVersions = allVersions;
	}

	/**
	 * The list itself, so versions added to it count.
	 */
	public List<Integer> getVersions() {
		return versions;
	}

	/**
	 * True when the renderer is enabled and configured for all versions or for this one.
	 */
	public boolean isEnabledForSdk(int sdk) {
		// Example: enabled, allVersions false and versions [19, 21] give true for 21 and false for
		// 23.
		return enabled && (allVersions || versions.contains(sdk));
	}

	public int getFontCountInFamily(String family) {
		int count = 0;
		for (FontDef font : this) {
			if (font.getFamily().equals(family)) {
				count++;
			}
		}
		return count;
	}

	public boolean hasBoldFonts() {
		boolean result = false;
		for (FontDef font : this) {
			// An exact, case-sensitive match; a font with no weight value does not count.
			if ("bold".equals(font.getPropertyValue("font-weight"))) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Finds the font of the family with the given weight and style, where an empty weight or
	 * style means "normal". A family with a "b" suffix, which bold styles get when the family has
	 * several fonts, stands for the family without it. When no font matches the weight and style,
	 * the first font of the family is returned; null when the family has no font.
	 */
	public FontDef findFont(String family, String weight, String style) {
		String familyName = family;
		// The suffix is dropped only when no font has the name as given: "Serifb" becomes "Serif"
		// only if no font has the family "Serifb".
		if (getFontCountInFamily(familyName) == 0 && familyName.endsWith("b")) {
			familyName = familyName.substring(0, familyName.length() - 1);
		}
		FontDef first = null;
		FontDef result = null;
		for (FontDef font : this) {
			if (font.getFamily().equals(familyName)) {
				if (first == null) {
					first = font;
				}
				// The first font in list order that matches both weight and style wins.
				if (sameValue(font.getPropertyValue("font-weight"), weight)
						&& sameValue(font.getPropertyValue("font-style"), style)) {
					result = font;
					break;
				}
			}
		}
		// Falls back to the family's first font, or gives null when the family has none.
		return result != null ? result : first;
	}

	private static boolean sameValue(String fontValue, String wanted) {
		// An empty value counts as "normal", and case is ignored, so "" matches "Normal".
		String a = StringUtils.isEmpty(fontValue) ? "normal" : fontValue;
		String b = StringUtils.isEmpty(wanted) ? "normal" : wanted;
		return a.equalsIgnoreCase(b);
	}
}
