package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

/**
 * Every message redraws the envelope page (page 2) of MyCardBag.
 */
class UpdateUiHandler extends Handler {
	final MyCardBag owner;
	UpdateUiHandler(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		owner.reFreshView(2);
	}
}
