/*
 * Any message, whatever its contents, makes the owner's container go back one tab.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WindowRefreshHandler2 extends Handler{
	
	final BindUserMobileWindow2 owner;

	WindowRefreshHandler2(BindUserMobileWindow2 owenr) {
		this.owner = owenr;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.mainWindowContainer.goBackTab();
	}
}
