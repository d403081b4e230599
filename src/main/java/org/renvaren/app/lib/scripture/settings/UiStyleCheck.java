/*
 * Reports whether a style name begins with "ui."; null input throws.
 */
package org.renvaren.app.lib.scripture.settings;

public class UiStyleCheck {
    public static boolean isUiStyle(final String name) {
        return name.startsWith("ui.");
    }
}
