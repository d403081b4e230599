/*
 * A font definition that carries a family, a file name and a format alongside style properties,
 * and reads direction, language and feature settings from those properties.
 */
package org.renvaren.app.lib.common.fonts;

import org.renvaren.app.lib.common.styles.StyleBase;
import org.renvaren.app.lib.common.util.StringUtils;

public class FontDef extends StyleBase {

	private String family;
	private String filename;
	private String format;
	
	public FontDef(String family) {
		setFamily(family);
	}
	
	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	/**
	 * The property name is matched ignoring case, but the value must be exactly rtl, so RTL or a
	 * missing value gives false.
	 */
	public boolean isRightToLeft() {
		boolean result = false;
		String direction = getPropertyValue("direction");
		
		if (StringUtils.isNotEmpty(direction)) {
			result = direction.equals("rtl");
		}
		
		return result;
	}
	
	/**
	 * Returns the empty string instead of null when the property is absent or rejected by
	 * isNotEmpty; getFontFeatures does the same.
	 */
	public String getFontLanguage() {
		String language = getPropertyValue("font-language");
		return ! StringUtils.isNotEmpty(language) ? "" : language;
	}
	
	public String getFontFeatures() {
		String feats = getPropertyValue("font-features");

		return ! StringUtils.isNotEmpty(feats) ? "" : feats;
	}
}
