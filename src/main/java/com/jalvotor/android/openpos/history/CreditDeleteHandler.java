/*
 * Handles the credit-card delete dialog's message. For code 1 only, it deletes by the bean's whole
 * product_arg string, which holds all the underscore-joined fields and not just the card number.
 */
package com.jalvotor.android.openpos.history;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.HistoryAccountItemBean;

class CreditDeleteHandler extends Handler{
	final HistoryCreditWindow window;
	final HistoryAccountItemBean bean;
	
	CreditDeleteHandler(HistoryCreditWindow _w,HistoryAccountItemBean _bean){
		window=_w;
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
