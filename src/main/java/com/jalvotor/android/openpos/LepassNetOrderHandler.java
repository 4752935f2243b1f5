/*
 * Handler passed to the error dialog that LepassNetOrderWindow shows; every message value falls to
 * the empty default branch, so messages change nothing.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class LepassNetOrderHandler extends Handler {

	final LepassNetOrderWindow window;
	
	LepassNetOrderHandler(LepassNetOrderWindow Window) {
		window = Window;
	}

	@Override
	public void handleMessage(Message aMessage) {

		switch (aMessage.what) {
			default:
				break;
		}

	}
}
