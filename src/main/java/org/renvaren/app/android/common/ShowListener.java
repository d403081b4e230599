package org.renvaren.app.android.common;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Styles the buttons of a dialog stored with BaseActivity.setDialog once it is shown, since the
 * buttons do not exist before that.
 */
class ShowListener implements DialogInterface.OnShowListener {
	final BaseActivity activity;

	ShowListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Called on every show, so a dialog shown again gets its buttons styled again.
		activity.styleButton(AlertDialog.BUTTON_POSITIVE);
		activity.styleButton(AlertDialog.BUTTON_NEGATIVE);
		activity.styleButton(AlertDialog.BUTTON_NEUTRAL);
	}
}
