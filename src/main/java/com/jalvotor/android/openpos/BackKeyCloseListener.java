/*
 * Key listener for the payment-password dialog: a Back press closes the dialog and restarts push
 * pay with the device's stored push info.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyCloseListener implements DialogInterface.OnKeyListener {
	final PasswordDialogHandler parentHandler;
	BackKeyCloseListener(PasswordDialogHandler parentHandler){
		this.parentHandler = parentHandler;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean bReturn = false;
		// Only the key-down event acts, so one press restarts push pay once; every other key
		// returns false and keeps default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (dialog != null) {
				dialog.dismiss();
			}
			parentHandler.container.startPushPay(parentHandler.container.device.leshuaSeverPushInfoItem);
			bReturn = true;
		}
		return bReturn;
	}

}
