/*
 * Dialog handler that ignores every message, so closing its dialog leaves the pay window showing.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class NoOpHandler extends Handler
{
	final CheckCodePayWindow window;
	
	NoOpHandler(CheckCodePayWindow window){
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
	}
}
