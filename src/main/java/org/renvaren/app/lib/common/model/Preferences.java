/*
 * Stores preferences as string values by name, with boolean helpers that write "true" or "false".
 */
package org.renvaren.app.lib.common.model;

import java.util.HashMap;

import org.renvaren.app.lib.common.util.StringUtils;

@SuppressWarnings("serial")
public class Preferences extends HashMap<String, String> {
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = this.get(key);
        boolean result = defaultValue;
        if (StringUtils.isNotEmpty(value)) {
            // Case-sensitive: only "true" reads as true, so "TRUE" or "yes" read as false; a
            // missing or empty value gives the default.
            result = value.equals("true");
        }
        return result;
    }
    
    public void setBoolean(String key, boolean value) {
        this.put(key, value ? "true" : "false");
    }
}
