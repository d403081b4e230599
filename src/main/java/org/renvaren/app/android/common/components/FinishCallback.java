package org.renvaren.app.android.common.components;

/**
 * Called when a message dialog has been closed with its OK button.
 */
public interface FinishCallback {
	/**
	 * Not called when the dialog is closed any other way.
	 */
	void onFinish();
}
