/*
 * Same check as PushPayHandler2: a message reopens window 0 only when nUserChoosePushPay equals 1,
 * otherwise nothing happens.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PushPayRetryHandler extends Handler {
	final MainWindowContainer container;

	PushPayRetryHandler(MainWindowContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (container.device.nUserChoosePushPay == 1) {
			container.reopenWindow(0, true);
		}
	}
}
