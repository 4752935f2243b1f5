/*
 * Message handler given to the net order window's tip dialog; handleMessage drops every message it
 * receives.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ChooseDialogHandler extends Handler {

	final TenpayNetOrderWindow owner;

	ChooseDialogHandler(TenpayNetOrderWindow owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
