/*
 * An ordered list of settings plus a name index for faster lookup. findSetting tries the index
 * first and falls back to a linear scan, which still finds settings put in through inherited
 * ArrayList methods that bypass the index. putSetting updates or adds and backs setSetting;
 * getBoolean, isSet and getValue read through findSetting with defaults of false and "". equals
 * treats two lists as equal when they hold the same names with equal values, whatever their order.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingList extends ArrayList<Setting> {
    /**
     * Filled only by addSetting.
     */
    private Map<String, Setting> byName;

    public SettingList() {
        byName = new HashMap<String, Setting>();
    }

    public Setting findSetting(String name) {
        Setting result = byName.get(name);
        if (result == null) {
            for (Setting setting : this) {
                if (name.equals(setting.getName())) {
                    result = setting;
                    break;
                }
            }
        }
        return result;
    }

    // Assumes that setting does not already exist
    public Setting addSetting(String key, String value) {
        // If a key is added twice, the index points at the newer setting, so findSetting returns
        // that one.
        Setting setting = new Setting(key, value);
        this.add(setting);
        byName.put(key, setting);
        return setting;
    }

    public Setting putSetting(String key, String value) {
        Setting result = findSetting(key);
        if (result == null) {
            result = addSetting(key, value);
        } else {
            result.setValue(value);
        }
        return result;
    }

    public boolean getBoolean(String key) {
        boolean result = false;
        Setting setting = findSetting(key);        
        if (setting != null) {
            result = setting.isTrue();        
        }
        return result;
    }

    public void setSetting(String key, String value) {
        this.putSetting(key, value);
    }

    public boolean isSet(String key) {
        return getBoolean(key);
    }

    public String getValue(String name) {
        String result = "";
        Setting setting = findSetting(name);
        if (setting != null) {
            result = setting.getValue();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof SettingList) {
            SettingList other = (SettingList) obj;
            result = other.size() == this.size();
            if (result) {
                for (Setting setting : this) {
                    Setting otherSetting = other.findSetting(setting.getName());
                    // Once any setting is missing from other or differs in value, result stays
                    // false for the rest of the loop. Example: [a=1, b=2] equals [b=2, a=1] but
                    // not [a=1, b=3].
                    result = otherSetting != null && setting.getValue().equals(otherSetting.getValue()) ? result : false; 
                }
            }
        }
        return result;
    }
}
