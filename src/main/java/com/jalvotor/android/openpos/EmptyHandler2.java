/*
 * Handler that holds a reference to the container but ignores every message it receives.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class EmptyHandler2 extends Handler {
	final MainWindowContainer owner;
	EmptyHandler2(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
	}
}
