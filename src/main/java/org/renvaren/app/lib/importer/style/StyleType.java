/*
 * Kinds of style a tag can have; StyleMap sets one per tag.
 */
package org.renvaren.app.lib.importer.style;

public enum StyleType {
	NONE,
	PARAGRAPH_STYLE,
	CHARACTER_STYLE
}
