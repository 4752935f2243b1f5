/*
 * Handler that shows tab 0 on the container for any message, ignoring its contents.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
	final MainWindowContainer owner;
	ReloadHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.showTab(0, true);
	}
}
