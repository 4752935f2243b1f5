/*
 * Handler that shows tab 0 on the container for any message, ignoring the message's contents.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PushRefreshHandler extends Handler {
	final MainWindowContainer owner;
	PushRefreshHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.showTab(0, true);
	}
}
