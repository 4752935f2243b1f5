/*
 * Confirm handler for the charge screen's exit dialog: it opens the redeem URL in a web view, then
 * finishes the charge activity without setting a result.
 */
package com.jalvotor.android.reconstruct.activities.game;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class GameExitConfirmListener implements CustomConfirmDialog.ConfirmListener{
	final GameChargeActivity activity;
	GameExitConfirmListener(GameChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		ActivityUtil.openWebView(activity, UrlConfig.redeemUrl);
		activity.finish();
	}


}
