/*
 * Turns a confirm-dialog message into a delete request for the selected pre-order. On message code
 * 1 it copies the order's ids into the shared device state (payOrderId whatever isOldOrder is),
 * shows a cancelable loading dialog and starts command 63.
 * TelephonePreOrderDetailWindow.handleCommand sends that command's result to onDeleteResult.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PreOrderDeleteHandler2 extends Handler {

	private TelephonePreOrderDetailWindow window;

	PreOrderDeleteHandler2(TelephonePreOrderDetailWindow window) {

		super();
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		UserNetPreordainOrderItem selItem = null;

		if (msg.what == 1) {
			selItem = window.device.userNetPreordainOrderItem;
			if (selItem != null) {
				window.device.machId = selItem.machId;
				window.device.leshuaPayOrderId = selItem.payOrderId;
				window.device.machOrderId = selItem.machOrderId;

				window.mainWindowContainer.showCancelableLoading(window.mainWindowContainer
						.getString(R.string.delete_preorder_title), window.mainWindowContainer
						.getString(R.string.delete_preorder_content));
				new CommandTask(window.device, window.mainWindowContainer.taskHandler, 63).start();
			}
		}
	}
}
