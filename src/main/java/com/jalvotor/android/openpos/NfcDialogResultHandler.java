/*
 * Receives the button chosen in the mobile-data dialog: 0 uploads the device log, and anything
 * else backs out only when compatFailed is set.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class NfcDialogResultHandler extends Handler {
	final NfcCompatDialogHandler parentHandler;
	NfcDialogResultHandler(NfcCompatDialogHandler parentHandler){
		this.parentHandler = parentHandler;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			parentHandler.container.uploadDeviceLog();
		} else {
			if (parentHandler.container.compatFailed) {
				parentHandler.container.handleBackKey();
			}
		}
	}
}
