/*
 * Follows the same flow as the commit handler on message 0, copying the merchant and deal ids onto
 * the device and showing the commit loading dialog, but starts the device thread with command 229.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CommitDealRetryHandler extends Handler {
	CommitDealRetryHandler(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			// The ids must be on the device before the thread starts, because the thread receives
			// this same device object.
			owner.device.merchantId = owner.orderDetail.merchant_uid;
			owner.device.dealId = owner.dealId;

			owner.mainWindowContainer.showCancelableLoading(
					owner.mainWindowContainer.getString(R.string.commit_title),
					owner.mainWindowContainer.getString(R.string.commit_content));
			new DeviceCallThread(owner.device, owner.mainWindowContainer.taskHandler,
					229).start();
			break;
		}
	}
}
