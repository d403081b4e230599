package org.renvaren.app.android.common;

import android.content.DialogInterface;

import org.renvaren.app.android.common.components.FinishCallback;

/**
 * OK button of a message dialog: the dialog closes itself, and the finish callback, when there is
 * one, runs after that.
 */
class ButtonListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final FinishCallback finishCallback;

	ButtonListener(BaseActivity activity, FinishCallback finishCallback) {
		this.activity = activity;
		this.finishCallback = finishCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button runs the callback, and a null callback is skipped, so closing
		// the dialog any other way finishes nothing.
		if (which == DialogInterface.BUTTON_POSITIVE && finishCallback != null) {
			finishCallback.onFinish();
		}
	}
}
