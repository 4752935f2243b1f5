/*
 * Acts on the full-adaptation choice dialog shown for result code 4. Message 0 closes that dialog,
 * opens a progress dialog with the shared stop listener and starts a normal check on the check
 * object kept from the fast check; any other message does nothing.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.ComonProgressDialog;

class NormalCheckVersionHandler extends Handler {
    final DeviceDialogHandler dialogHandler;

    NormalCheckVersionHandler(final DeviceDialogHandler deviceDialogHandler) {
        dialogHandler = deviceDialogHandler;
    }


	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == 0) {
			if (dialogHandler.window.chooseDialog !=null && dialogHandler.window.mainWindowContainer != null && !dialogHandler.window.mainWindowContainer.isFinishing()) {
				dialogHandler.window.chooseDialog.dismiss();
				dialogHandler.window.chooseDialog = null;
			}
			dialogHandler.window.progressDialog = new ComonProgressDialog( dialogHandler.window.mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
			dialogHandler.window.progressDialog.setButton("停止", dialogHandler.window.stopClickListener);
			dialogHandler.window.progressDialog.setCancelable(false); 			
			dialogHandler.window.progressDialog.show();
			// If the check was already stopped and cleared, only the progress dialog appears and
			// no check runs.
			if (dialogHandler.window.checkVersion != null ) {
				dialogHandler.window.checkVersion.startnormalCheckVersion();
			}
		}
		
		
	}
	
}
