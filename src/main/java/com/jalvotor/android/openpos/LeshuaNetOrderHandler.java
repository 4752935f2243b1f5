/*
 * Handler passed to the error dialog of LeshuaNetOrderWindow; every message value reaches the
 * empty default branch, so no message has any effect.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class LeshuaNetOrderHandler extends Handler {

	final LeshuaNetOrderWindow window;
	
	LeshuaNetOrderHandler(LeshuaNetOrderWindow leshuaNetOrderWindow) {
		window = leshuaNetOrderWindow;
	}

	@Override
	public void handleMessage(Message aMessage) {

		switch (aMessage.what) {
			default:
				break;
		}

	}
}
