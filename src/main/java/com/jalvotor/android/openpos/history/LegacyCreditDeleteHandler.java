/*
 * Message handler for a TenpayHistoryWindow delete. For message code 1 only, it calls that
 * window's deleteAccount with the bean's whole product_arg string; other codes are ignored.
 */
package com.jalvotor.android.openpos.history;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.HistoryAccountItemBean;

class LegacyCreditDeleteHandler extends Handler{
	final TenpayHistoryWindow window;
	final HistoryAccountItemBean bean;
	
	LegacyCreditDeleteHandler(TenpayHistoryWindow _window,HistoryAccountItemBean _bean){
		window=_window;
		bean=_bean;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			window.deleteAccount(bean.getproduct_arg());
			break;
		}
	}
}
