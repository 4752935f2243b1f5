/*
 * Once it receives any message, this handler tells the container to show window 163.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class InitSuccessHandler extends Handler{
	final RegainInitWindow owner;
	
	InitSuccessHandler(RegainInitWindow owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.mainWindowContainer.showWindow(163, true);
	}
}
