/*
 * On any message, clears the global isPayInProgress flag, drops the chooseDialog reference without
 * dismissing the dialog, and shows tab 0.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
	final MainWindowContainer owner;
	ResetHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		MainWindowContainer.isPayInProgress = false;
		owner.chooseDialog = null;
		owner.showTab(0, true);
	}
}
