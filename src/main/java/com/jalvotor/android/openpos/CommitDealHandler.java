/*
 * On message 0, copies the order's merchant id and the window's deal id onto the shared device
 * object, shows a cancelable loading dialog, and starts a device call thread with command 228 that
 * reports to the container's task handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CommitDealHandler extends Handler {
	CommitDealHandler(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			// Both ids are set before the thread is created, since the thread is handed this same
			// device object.
			owner.device.merchantId = owner.orderDetail.merchant_uid;
			owner.device.dealId = owner.dealId;

			owner.mainWindowContainer.showCancelableLoading(
					owner.mainWindowContainer.getString(R.string.commit_title),
					owner.mainWindowContainer.getString(R.string.commit_content));
			new DeviceCallThread(owner.device,
					owner.mainWindowContainer.taskHandler,
					228).start();
			break;
		}
	}

}
