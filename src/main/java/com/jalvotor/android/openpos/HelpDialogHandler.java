/*
 * Handler handed to the help CommonChooseDialog; handleMessage takes no action on any message.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class HelpDialogHandler extends Handler {
	
	final MobileRechargeWindow2 owner;
	
	HelpDialogHandler(MobileRechargeWindow2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
}
