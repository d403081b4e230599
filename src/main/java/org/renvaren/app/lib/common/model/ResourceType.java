/*
 * Kinds of resource source, each tagged with a short code string; fromCode maps a code back to its
 * constant through a map filled once when the enum class loads.
 */
package org.renvaren.app.lib.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain-Old Java Object to store the type of resource  
 */
public enum ResourceType {
    NONE("none"),
    ASSETS("assets"),
    EXPANSION_FILE("expansion"),
    FOLDER("folder"),
    DOWNLOAD("download"),
    FCBH("fcbh");
    private String code;

    private ResourceType(String code) {
        this.code = code;
    }

	private final static Map<String, ResourceType> codeMap = new HashMap<String, ResourceType>();
	static {
	    for (ResourceType v : EnumSet.allOf(ResourceType.class)) {
	    	codeMap.put(v.getCode(), v);
	    }
	}

	/**
	 * Exact, case-sensitive match: "assets" gives ASSETS, while "Assets", an unknown code or null
	 * gives null.
	 */
	public static ResourceType fromCode(String key) {
		return key != null ? codeMap.get(key) : null;
	}

	public String getCode() {
		return code;
	}
}
