/*
 * Handler given to the store tip dialog; it ignores every message, so nothing reaches the owner
 * window.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class StoreTipHandler extends Handler {
	final LeshuaAlipayCodeStoreWindow owner;

	StoreTipHandler(LeshuaAlipayCodeStoreWindow window) {
		this.owner = window;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
