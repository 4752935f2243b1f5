/*
 * Receives the coupon delete dialog's answer. For what 0 it posts message 115 to the owner's
 * commandHandler. CouponFlowHandler handles 115 by calling deleteSelectedCoupon.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CouponDeleteHandler extends Handler {
	final CouponItemLongClickListener listener;
	CouponDeleteHandler(CouponItemLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			listener.owner.commandHandler.sendEmptyMessage(115);
			break;
		default:
			break;
		}
	}
}
