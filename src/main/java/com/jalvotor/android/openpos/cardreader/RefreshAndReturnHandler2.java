/*
 * For any message, steps back one tab and then switches to window 148 with the flag set to true;
 * the message itself is unused.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class RefreshAndReturnHandler2 extends Handler {
	final CardReaderTab controller;
	
	RefreshAndReturnHandler2(CardReaderTab controller) {
		this.controller = controller;
	}
	
	@Override
    public void handleMessage(Message msg) {
         controller.mainWindowContainer.goBackTab();
         controller.mainWindowContainer.changeWindow(148, true);
    }
}
