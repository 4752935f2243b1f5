/*
 * Message handler given to the card view flow; its switch has only a default case, so every
 * message is ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CardInfoHandler extends Handler {
	final CardInfoWindow owner;

	CardInfoHandler(CardInfoWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		}
	}
}
