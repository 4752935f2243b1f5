/*
 * Cancel handler for the charge screen's dialog: it reports RESULT_CANCELED to the caller,
 * finishes the activity and closes the dialog.
 */
package com.jalvotor.android.reconstruct.activities.game;

import android.app.Activity;
import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class GameCancelListener implements CustomConfirmDialog.CancelListener{
	final GameChargeActivity activity;
	GameCancelListener(GameChargeActivity activity){
		this.activity = activity;
	}
	/* (non-Javadoc)
	 * @see com.jalvotor.android.reconstruct.widget.CustomConfirmDialog.CancelListener#onCancel(android.app.Dialog)
	 */
	@Override
	public void onCancel(Dialog dialog) {
		// The result is set before finish() so that the caller's onActivityResult receives the
		// cancel.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		dialog.dismiss();
	}

}
