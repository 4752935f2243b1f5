/*
 * Whatever message arrives, its what and obj are ignored and the receiver's container is sent back
 * to window 0 with the flag true.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CupPayResultHandler extends Handler {
	final CUPNoCardPayResultReceiver receiver;
	
	CupPayResultHandler(CUPNoCardPayResultReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void handleMessage(Message msg) {
		receiver.container.returnToWindow(0, true);
	}
}
