/*
 * On any message, calls goBackTab on the owning container only when its compatFailed flag is set;
 * the message contents are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ActiveCheckHandler extends Handler {
	final MainWindowContainer owner;
	ActiveCheckHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		if (owner.compatFailed) {
			owner.goBackTab();
		}
	}
}
