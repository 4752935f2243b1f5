/*
 * Back-key listener for the download-wait dialog of the optional update without tip text. A Back
 * key-down cancels welcome.progressDialog and clears the field, sets installReady to false, and
 * resumes startup with CommandTask 2.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDownloadAltKeyListener implements DialogInterface.OnKeyListener {
	final UpdateDownloadAltHandler downloadHandler;
	
	UpdateDownloadAltKeyListener(UpdateDownloadAltHandler downloadHandler) {
		this.downloadHandler = downloadHandler;
	}
	
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(downloadHandler.welcomeHandler.welcome.progressDialog != null) {
					downloadHandler.welcomeHandler.welcome.progressDialog.cancel();
					// Clearing the field makes the null checks in UpdateUrlResponseHandler skip
					// the cancelled dialog.
					downloadHandler.welcomeHandler.welcome.progressDialog = null;
	                }
				downloadHandler.welcomeHandler.welcome.installReady = false;
	            new CommandTask(downloadHandler.welcomeHandler.welcome.device, downloadHandler.welcomeHandler.welcome.progressHandler,  2).start();
    	}
        // Every key is consumed, so nothing falls through to the dialog's default handling.
        return true;
    }
}
