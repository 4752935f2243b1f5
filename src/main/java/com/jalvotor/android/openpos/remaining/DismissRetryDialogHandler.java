/*
 * Closes the PIN window's current dialog on any message; it is the error-dialog callback after a
 * failed 233 request.
 */
package com.jalvotor.android.openpos.remaining;

import android.os.Handler;
import android.os.Message;

class DismissRetryDialogHandler extends Handler {

	final PinPadWindow window;

	DismissRetryDialogHandler(PinPadWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		window.dialog.dismiss();	
	}
}
