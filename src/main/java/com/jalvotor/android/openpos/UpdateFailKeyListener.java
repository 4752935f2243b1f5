/*
 * Back-key listener for the forced-update dialog. A Back key-down exits the app through
 * CommonUtils.exitApp with the welcome screen's activity, device and deviceIndex.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateFailKeyListener implements DialogInterface.OnKeyListener {
	final WelcomeResponseHandler welcomeHandler;
	
	UpdateFailKeyListener(WelcomeResponseHandler welcomeHandler) {
		this.welcomeHandler = welcomeHandler;
	}
	
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CommonUtils.exitApp(welcomeHandler.welcome.activity,welcomeHandler.welcome.device,welcomeHandler.welcome.deviceIndex);
    	}
        // Every key is consumed, so no key reaches the dialog's own handling.
        return true;
    }

}
