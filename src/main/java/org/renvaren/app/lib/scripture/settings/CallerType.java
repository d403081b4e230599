/*
 * Lists caller kinds, each with a string key, and maps keys back to constants through a table
 * filled once when the class loads.
 */
package org.renvaren.app.lib.scripture.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CallerType
	{
	DEFAULT("default"), ABC("abc"), CUSTOM_SYMBOL("custom-symbol"), CUSTOM_SEQUENCE("custom-sequence"), CUSTOM_IMAGE("custom-image");

	public String getKey()
		{
		return key;
		}

	private String key;
	private static final Map<String, CallerType> byKey = new HashMap<String, CallerType>();

	static
		{
		for (CallerType type : EnumSet.allOf(CallerType.class))
			{
			byKey.put(type.getKey(), type);
			}
		}

	/**
	 * Returns null for a null key or for a key that no constant has.
	 */
	public static CallerType fromKey(String key)
		{
		if (key != null)
			{
			return byKey.get(key);
			}
		else
			{
			return null;
			}
		}

	private CallerType(String key)
		{
		this.key = key;
		}
	}
