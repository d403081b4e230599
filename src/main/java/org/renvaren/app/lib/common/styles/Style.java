/*
 * A style rule identified by a selector and a scope, whose equality compares selector, scope and
 * property values rather than identity.
 */
package org.renvaren.app.lib.common.styles;

public class Style extends StyleBase {
	private String selector;
	private String scope;
	
	public Style(String name) {
		super();
		selector = name;
	}

	public String getSelector() {
		return selector;
	}

	public void setScope(String scope) {
	    this.scope = scope;
	}

	public String getScope() {
		return scope;
	}

	@Override
	public boolean equals(Object other) {
		boolean result = true;
		
		if (other instanceof Style) {
			Style style = (Style)other;
			
			result = (style.getSelector().equals(getSelector()) && style.getScope().equals(getScope()));
			
			if (result) {
				result = (style.getProperties().size() == getProperties().size());
				
				if (result) {
					// With equal counts, each value must match the other style's value for the
					// same name, found ignoring case; order does not matter, and a single mismatch
					// keeps the result false.
					for (Property prop: getProperties()) {
						result = prop.getValue().equals(style.getPropertyValue(prop.getName())) ? result : false;
					}
				}
			}
		} else {
			result = false;
		}
		
		return result;
	}

}
