/*
 * On any message, shows tab 0 on the container only when the device's nUserChoosePushPay equals 1;
 * otherwise nothing happens.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PushPayHandler extends Handler {
	final MainWindowContainer owner;
	PushPayHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		if(owner.device.nUserChoosePushPay == 1) {
			owner.showTab(0, true);
		}
	}
}
