/*
 * Closes the success dialog shown for result code 2 when it reports back, whatever the message is,
 * and clears the window's reference so a later dialog can replace it.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler {
    final DeviceDialogHandler dialogHandler;

    DialogDismissHandler(final DeviceDialogHandler deviceDialogHandler) {
        dialogHandler = deviceDialogHandler;
    }

	@Override
	public void handleMessage(Message msg) {
		if (dialogHandler.window.chooseDialog !=null && dialogHandler.window.mainWindowContainer != null && !dialogHandler.window.mainWindowContainer.isFinishing()) {
			dialogHandler.window.chooseDialog.dismiss();
			dialogHandler.window.chooseDialog = null;
		}
	}
	
}
