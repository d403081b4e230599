package org.renvaren.app.lib.common.colors;

import java.util.ArrayList;

/**
 * The colour themes in the order they were added.
 */
@SuppressWarnings("serial")
public class SelectableItemList extends ArrayList<ColorTheme> {

	/**
	 * Returns the first theme with the name, or null.
	 */
	public ColorTheme findTheme(String name) {
		ColorTheme result = null;
		for (ColorTheme theme : this) {
			// Names compare case-sensitively, and a null name matches nothing.
			if (theme.getName().equals(name)) {
				result = theme;
				break;
			}
		}
		return result;
	}
}
