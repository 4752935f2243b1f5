/*
 * Passed to PayContentLepos: message 1 carries an Integer position for doCollectUserClickReoprt,
 * message 2 ends reading through finishReadCard, and other messages are ignored.
 */
package com.jalvotor.android.openpos.remaining;

import android.os.Handler;
import android.os.Message;

class ReadCardLeposHandler extends Handler {

	final ReadCardLeposWindow window;

	ReadCardLeposHandler(ReadCardLeposWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				int position = (Integer) msg.obj;
				window.doCollectUserClickReoprt(position);
				break;
			case 2:
				window.finishReadCard();
				break;
		}
	}
}
