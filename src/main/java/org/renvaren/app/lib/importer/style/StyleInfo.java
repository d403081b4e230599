/*
 * Holds a named marker style with its style type and marker-category flags. The static helpers
 * accept null info and then return empty flags, not inline, or not a paragraph style.
 */
package org.renvaren.app.lib.importer.style;

import java.util.EnumSet;

public class StyleInfo {
    public static EnumSet<MarkerCategory> flagsOf(StyleInfo info) {
        return info != null ? info.getFlags() : EnumSet.noneOf(MarkerCategory.class);
    }

    public static boolean hasInlineFlag(StyleInfo info) {
        return info != null ? info.isInline() : false;
    }

    public static boolean isParagraphStyle(StyleInfo info) {
        return info != null && info.getStyle() == StyleType.PARAGRAPH_STYLE;
    }

    private String name;
    private EnumSet<MarkerCategory> flags;
    private StyleType style;

    public StyleInfo(String name) {
        this.name = name;
    }

    public StyleType getStyle() {
        return style;
    }

    public void setFlags(EnumSet<MarkerCategory> flags) {
        this.flags = flags;
    }

    public void setStyle(StyleType style) {
        this.style = style;
    }

    public EnumSet<MarkerCategory> getFlags() {
        return flags != null ? flags : EnumSet.noneOf(MarkerCategory.class);
    }

    /**
     * A flag set that has been set decides on its own, even when it is empty: a CHARACTER_STYLE
     * with empty flags is not inline. Only when no flags are set does the style type decide.
     */
    public boolean isInline() {
        return flags != null ? flags.contains(MarkerCategory.INLINE) : style == StyleType.CHARACTER_STYLE;
    }
}
