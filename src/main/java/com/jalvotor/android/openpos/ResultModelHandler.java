/*
 * Dismisses both loading indicators, then passes the message's ResultModel to the content of the
 * top tab on the container's stack. A null result or an empty stack skips the dispatch.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.ResultModel;

class ResultModelHandler extends Handler {
	final MainWindowContainer owner;
	ResultModelHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.dismissLoading();
		CommonUtils.dismissProgressDialog();
		ResultModel result = (ResultModel)msg.obj;
		if (result != null && !owner.tabStack.isEmpty()) {
			// The last element of tabStack is the top; for example, a size of 3 gives index 2.
			int tab_index = owner.tabStack.size() - 1;
			owner.tabStack.get(tab_index).mTabContent
					.handleCommand(result);
		}
	}
}
