/*
 * Reopens window 0 on every message, without the push-pay choice check the push-pay handlers make.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class RetryHandler extends Handler {
	final MainWindowContainer container;

	RetryHandler(MainWindowContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		container.reopenWindow(0, true);
	}
}
