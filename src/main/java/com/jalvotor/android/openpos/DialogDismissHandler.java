/*
 * Runs when the activation success dialog signals through this handler. It goes back one tab if
 * device asked for it, clearing that flag, then restores the pending window.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler {

final ChangePasswordWindow owner;
	
	DialogDismissHandler(ChangePasswordWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
        if(owner.device.bNeedBackOnce) {
			owner.device.bNeedBackOnce = false;
			owner.mainWindowContainer.goBackTab();
		}
		owner.mainWindowContainer.restorePendingWindow();
	}
}
