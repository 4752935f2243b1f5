/*
 * Handles the back key on the full-adaptation choice dialog. On key down it dismisses that dialog
 * and consumes the event; on key up, or for any other key, it returns false so the dialog's normal
 * key handling runs.
 */
package com.jalvotor.android.openpos.device;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final DeviceDialogHandler dialogHandler;

    DialogBackKeyListener(final DeviceDialogHandler deviceDialogHandler) {
        dialogHandler = deviceDialogHandler;
    }


	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (dialogHandler.window.chooseDialog !=null && dialogHandler.window.mainWindowContainer != null && !dialogHandler.window.mainWindowContainer.isFinishing()) {
				dialogHandler.window.chooseDialog.dismiss();
				dialogHandler.window.chooseDialog = null;
			}
			return true;
		}
		return false;
	}

	
}
