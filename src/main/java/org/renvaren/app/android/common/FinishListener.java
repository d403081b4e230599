/*
 * Callback that BaseActivity.checkTrialPeriod gives to its expiry dialog; when run, it finishes
 * the activity only if the config's expiry rule is enabled, and otherwise the activity stays open.
 */
package org.renvaren.app.android.common;

import org.renvaren.app.android.common.components.FinishCallback;
import org.renvaren.app.lib.common.AppContext;

class FinishListener implements FinishCallback {
	final BaseActivity activity;
	
	FinishListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		AppContext config = activity.getAppConfig();
		if (config.getExpiryRule().isEnabled()) {
			activity.finish();
		}
	}
}
