/*
 * Receives messages from the abandon-payment dialog of the check-code window. On message 1 it
 * picks the next window from the shared pay result state: 1 opens the preordain order window, 2
 * and 3 open window 0, and 4 opens window 125. Any other state leaves the screen unchanged.
 */
package com.jalvotor.android.openpos.cardinput;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.MainWindowContainer;

class CheckCodeResultHandler extends Handler {
	final CheckCodeWindow window;
	
	CheckCodeResultHandler(CheckCodeWindow window) {
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if (MainWindowContainer.payResultState == 1) {
					window.mainWindowContainer.showWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
				} else if (MainWindowContainer.payResultState == 3) {
					window.mainWindowContainer.showWindow(0, true);
				} else if (MainWindowContainer.payResultState == 4) {
					window.mainWindowContainer.showWindow(125, false);
				} else if (MainWindowContainer.payResultState == 2) {
					window.mainWindowContainer.showWindow(0, true);
				}
				break;
			}
		}
	}
}
