/*
 * Application base that opens the private preferences file "pref" on the first getPreferences call
 * and returns the same cached instance afterwards; onCreate only calls through to the superclass.
 */
package org.renvaren.app.android.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsApplication extends Application {
	private SharedPreferences preferences = null;
	
	
	public SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
