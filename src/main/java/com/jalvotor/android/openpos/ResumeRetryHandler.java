/*
 * Like ResumeHandler, but steps back with goBackTab instead of handleBackKey when compatFailed is
 * set.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ResumeRetryHandler extends Handler {
	final MainWindowContainer container;
	ResumeRetryHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		if (container.compatFailed) {
			container.goBackTab();
		}
	}
	
}
