/*
 * Its handleMessage is empty, so plain messages sent here have no effect; it only keeps the
 * controller.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class NoopHandler extends Handler {
	final CardReaderTab controller;
	
	NoopHandler(CardReaderTab controller) {
		this.controller = controller;
	}

	@Override
    public void handleMessage(Message msg)
    {
    }
}
