/*
 * On any message, calls handleBackKey on the container only when compatFailed is set; otherwise it
 * does nothing.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ResumeHandler extends Handler {
	final MainWindowContainer container;
	ResumeHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		if (container.compatFailed) {
			container.handleBackKey();
		}
	}
	
}
