/*
 * Back-key listener for the download-wait dialog of the forced update with tip text. On a Back
 * key-down it cancels and clears welcome.progressDialog, sets installReady to false, and exits the
 * app.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateRetryKeyListener implements DialogInterface.OnKeyListener {
	final UpdateRetryHandler retryHandler;
	
	UpdateRetryKeyListener(UpdateRetryHandler retryHandler) {
		this.retryHandler = retryHandler;
	}
	
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(retryHandler.welcomeHandler.welcome.progressDialog != null) {
					retryHandler.welcomeHandler.welcome.progressDialog.cancel();
					// Nulling the field keeps UpdateUrlResponseHandler from dismissing or showing
					// the cancelled dialog.
					retryHandler.welcomeHandler.welcome.progressDialog = null;
				}
				retryHandler.welcomeHandler.welcome.installReady = false;
	            CommonUtils.exitApp(retryHandler.welcomeHandler.welcome.activity,retryHandler.welcomeHandler.welcome.device,retryHandler.welcomeHandler.welcome.deviceIndex);
    	}
        // All keys are consumed, so the dialog's default key handling is bypassed.
        return true;
    }
}
