package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

/**
 * Any message from the location manager starts MyCardBag's merchant flow.
 */
class LocationCallback extends Handler {
	final MyCardBag owner;
	LocationCallback(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		owner.doMachList();
	}
}
