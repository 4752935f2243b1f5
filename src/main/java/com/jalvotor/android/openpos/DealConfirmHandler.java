/*
 * On message 0, puts the order's merchant id and the window's deal id on the shared device object,
 * shows the deal-with loading dialog, and starts a device call thread with command 255 reporting
 * to the container's task handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class DealConfirmHandler extends Handler {
	DealConfirmHandler(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			owner.device.merchantId = owner.orderDetail.merchant_uid;
			owner.device.dealId = owner.dealId;

			owner.mainWindowContainer.showCancelableLoading(
					owner.mainWindowContainer.getString(R.string.deal_with_title),
					owner.mainWindowContainer.getString(R.string.deal_with_content));
			new DeviceCallThread(owner.device,
					owner.mainWindowContainer.taskHandler,
					255).start();
			break;
		}
	}
}
