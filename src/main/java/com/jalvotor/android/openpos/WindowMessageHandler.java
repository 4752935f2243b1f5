/*
 * Runs owner.submitOrder() on the handler's thread when a Message with what == 1 arrives; any
 * other what value is ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WindowMessageHandler extends Handler {

	final TelephoneGameWindow owner;

	WindowMessageHandler(TelephoneGameWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.submitOrder();
			break;
		}
	}
}
