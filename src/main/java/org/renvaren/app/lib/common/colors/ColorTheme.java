package org.renvaren.app.lib.common.colors;

/**
 * A colour theme the reader can choose, such as Normal, Sepia or Dark.
 */
public class ColorTheme {
	public static final String DEFAULT_THEME = "Normal";

	private String name;
	private boolean selected = false;
	private boolean defaultTheme = false;

	public ColorTheme(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Other themes' flags are not cleared here; keeping one theme selected is left to the caller.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * An enabled theme is a selected one; both setters change the same flag.
	 */
	public void setEnabled(boolean enabled) {
		setSelected(enabled);
	}

	public void setDefault(boolean value) {
		this.defaultTheme = value;
	}
}
