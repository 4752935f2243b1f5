/*
 * Back-key listener for the optional-update dialog. A Back key-down cancels the dialog and skips
 * the update by starting CommandTask 2 with the welcome screen's device and progressHandler.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateCancelKeyListener implements DialogInterface.OnKeyListener {
	final WelcomeResponseHandler welcomeHandler;
	
	UpdateCancelKeyListener(WelcomeResponseHandler welcomeHandler) {
		this.welcomeHandler = welcomeHandler;
	}
	
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
    		if (dialog != null) {
    			dialog.cancel();
    		}
            new CommandTask(welcomeHandler.welcome.device, welcomeHandler.welcome.progressHandler, 2).start();
    	}
        // Returning true for every key, including Back's key-up, keeps the dialog's own key
        // handling from running.
        return true;
    }
}
