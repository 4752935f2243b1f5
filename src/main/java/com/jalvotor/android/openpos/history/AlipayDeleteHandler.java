/*
 * Receives the confirmation dialog's message. Only for message code 1 does it ask the Alipay
 * window to delete the account bound at construction; other codes are ignored.
 */
package com.jalvotor.android.openpos.history;

import android.os.Handler;
import android.os.Message;

class AlipayDeleteHandler extends Handler{
	final HistoryAlipayWindow window;
	final String account;
	
	AlipayDeleteHandler(HistoryAlipayWindow _window,String _account){
		window=_window;
		account=_account;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			window.deleteAccount(account);
			break;
		}
	}
}
