/*
 * Dialog handler for failed command-39 results in CheckCodePayWindow: any message shows window 0.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ErrorDismissHandler extends Handler
{
	final CheckCodePayWindow window;
	ErrorDismissHandler(CheckCodePayWindow window){
		this.window = window;
	}
	@Override
	public void handleMessage(Message msg){
		window.mainWindowContainer.showWindow(0, true);
	}
}
