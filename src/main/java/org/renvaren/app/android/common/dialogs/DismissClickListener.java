/*
 * Dismisses the AboutDialog it was created with on each click of its view.
 */
package org.renvaren.app.android.common.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final AboutDialog dialog;

	DismissClickListener(AboutDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
