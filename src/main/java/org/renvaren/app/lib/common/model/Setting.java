/*
 * A mutable name/value pair with typed reads.
 */
package org.renvaren.app.lib.common.model;

public class Setting {
    private String name;
    private String value;

    public Setting(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Accepts "true" in any case; every other value reads as false.
     */
    public boolean isTrue() {
        return value.equalsIgnoreCase("true");
    }

    /**
     * Parses the value as a decimal int and falls back to 0 when it does not parse: "12" gives 12,
     * while "12.5" or "abc" give 0.
     */
    public int getIntValue() {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch(NumberFormatException e) {}
        return result;
    }
}
