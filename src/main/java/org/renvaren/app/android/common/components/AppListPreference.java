package org.renvaren.app.android.common.components;

import android.content.Context;
import android.preference.ListPreference;

/**
 * List preference whose "%s" summary shows the chosen entry. ListPreference fills in the entry
 * itself, but before API 19 it does not redraw the summary when the value changes, so setValue
 * asks for the redraw.
 */
public class AppListPreference extends ListPreference {

	public AppListPreference(Context context) {
		super(context);
	}

	@Override
	public void setValue(String value) {
		// The value is stored first, so the redraw below picks up the newly chosen entry.
		super.setValue(value);
		notifyChanged();
	}
}
