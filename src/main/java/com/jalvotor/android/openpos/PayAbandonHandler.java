/*
 * Acts on the abandon dialog raised by CheckCodePayWindow. Only message what 1 is handled, and it
 * sends the user to a window chosen by MainWindowContainer.payResultState.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PayAbandonHandler extends Handler
{
	final CheckCodePayWindow window;
	PayAbandonHandler(CheckCodePayWindow window){
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 1:
			// State 1 opens the net preordain order window, 4 opens window 125, and 2 and 3 return
			// to window 0. Any other state does nothing.
			if (MainWindowContainer.payResultState == 1){
				window.mainWindowContainer.showWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
			}else if(MainWindowContainer.payResultState == 3){
				window.mainWindowContainer.showWindow(0, true);
			}else if(MainWindowContainer.payResultState == 4){
				window.mainWindowContainer.showWindow(125, false);
			}else if(MainWindowContainer.payResultState == 2){
				window.mainWindowContainer.showWindow(0, true);
			}
			break;
		}
	}
}
