package org.renvaren.app.lib.common.model;

import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;

/**
 * InputButton
 *
 * Plain Old Java Object to store one of the input buttons set by the "input-buttons" setting
 */
public class InputButton {
    private String primary;
    private String secondary;

    public InputButton(String text) {
        // A text starting with '|' or containing no '|' is used as both values. In "a|b" the part
        // before the bar is primary and the part after is secondary. With "a|" secondary may stay
        // null.
        if (text.contains("|") && !text.startsWith("|")) {
            // Trailing empty items are dropped, so "a|" yields one item and leaves secondary null;
            // "a||b" gives secondary "" and ignores "b".
            List<String> items = StringUtils.split(text, '|');
            primary = items.get(0).trim();
        	if (items.size() > 1) {
                secondary = items.get(1).trim();
        	}
        } else {
            // Kept untrimmed here, unlike the values from the split branch.
            primary = text;
            secondary = text;
        }
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
