/*
 * Ignores the message content: every message goes back one tab and then changes to window 148 with
 * the flag true.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class RefreshAndReturnHandler extends Handler {
	final CardReaderTab controller;
	
	RefreshAndReturnHandler(CardReaderTab controller) {
		this.controller = controller;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
         controller.mainWindowContainer.goBackTab();
         controller.mainWindowContainer.changeWindow(148, true);
    }
}
