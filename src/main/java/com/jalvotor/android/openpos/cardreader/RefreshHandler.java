/*
 * Every message, whatever it carries, makes the container go back one tab.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final CardReaderTab controller;
	
	RefreshHandler(CardReaderTab controller) {
		this.controller = controller;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
         controller.mainWindowContainer.goBackTab();
    }
}
