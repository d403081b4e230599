package org.renvaren.app.lib.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain-Old Java Object to store the type of Expiry.
 */
public enum ExpiryType {
	// No expiry date.
    NONE("none"),
    // Time limit in days
    TIME_LIMIT_DAYS("days"),
    // Have the app expire after a certain date
    EXPIRY_DATE("date");
    
    private String code;

    private ExpiryType(String code) {
        this.code = code;
    }

	/**
	 * Maps each stored code such as "days" back to its constant; it is filled once when the class
	 * loads.
	 */
	private final static Map<String, ExpiryType> codeMap = new HashMap<String, ExpiryType>();
	static {
	    for (ExpiryType v : EnumSet.allOf(ExpiryType.class)) {
	    	codeMap.put(v.getCode(), v);
	    }
	}

	/**
	 * Returns null both for a null key and for a code not in the map.
	 */
	public static ExpiryType fromCode(String key) {
		return key != null ? codeMap.get(key) : null;
	}

	public String getCode() {
		return code;
	}
}
