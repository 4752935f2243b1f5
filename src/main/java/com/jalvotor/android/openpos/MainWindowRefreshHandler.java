/*
 * Handler that, on any message, asks the password window's container to refresh window 0 with the
 * flag true; the message itself is not read.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MainWindowRefreshHandler extends Handler {

	final ModifyUserPasswordWindow container;

	MainWindowRefreshHandler(ModifyUserPasswordWindow container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		container.mainWindowContainer.refreshWindow(0, true);
	}
}
