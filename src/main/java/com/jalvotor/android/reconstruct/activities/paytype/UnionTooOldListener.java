/*
 * A confirm-dialog callback that starts the UnionPay plugin installation from the owning activity,
 * shown when the installed plugin is outdated or fails to start.
 */
package com.jalvotor.android.reconstruct.activities.paytype;

import android.app.Dialog;

import com.payplugin.UnionPayInstaller;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class UnionTooOldListener implements CustomConfirmDialog.ConfirmListener {

	final ChoosePayTypActivity activity;
	
	UnionTooOldListener(ChoosePayTypActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(Dialog dialog) {
		UnionPayInstaller.installPlugin(activity);
	}

}
