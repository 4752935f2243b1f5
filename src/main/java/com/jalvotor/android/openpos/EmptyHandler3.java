/*
 * Handler that ignores every message, so posting to it has no effect.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class EmptyHandler3 extends Handler {
	final MainWindowContainer container;
	EmptyHandler3(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
	}
}
