/*
 * Builds the settings screen with SettingsScreenBuilder, using this activity's preference manager
 * and the activity itself as context.
 */
package org.renvaren.app.android.scripture.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity
	{
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		SettingsScreenBuilder builder = new SettingsScreenBuilder(getPreferenceManager());
		setPreferenceScreen(builder.build(this));
		}
	}
