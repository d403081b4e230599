/*
 * Common base for the app's dialog fragments. It holds the dim-behind flag that subclasses check
 * when sizing their window, and it looks up localized strings through the shared Localizer.
 */
package org.renvaren.app.android.common.dialogs;

import android.support.v4.app.DialogFragment;

import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.common.util.Localizer;

abstract public class BaseDialog extends DialogFragment
{
	private boolean dimBehind = false;
	
	public BaseDialog()
	{
		super();		
	}

	public boolean getDimBehind()
	{
		return dimBehind;
	}
	
	/**
	 * Returns null here, so a subclass that reads settings, as AboutDialog does, must override
	 * this method.
	 */
	protected AppSettings getAppSettings()
	{
		return null;
	}

	/**
	 * Resolves a string key, such as "Button_Close", through the shared Localizer instance.
	 */
	protected String localize(String key) {
		return Localizer.INSTANCE.getString(key);
	}

	public void setDimBehind(boolean dimBehind)
	{
		this.dimBehind = dimBehind;
	}
}
