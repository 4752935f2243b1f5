/*
 * Dispatches coupon messages for CardBagWindow. 114 means the coupon background is ready and the
 * claim status is applied. 115 deletes the selected coupon. 134 starts command 142 on the task
 * handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CouponFlowHandler extends Handler {
	final CardBagWindow owner;
	CouponFlowHandler(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 114:
			// 关闭loading
			if (!owner.hasPendingChange) {
				owner.mainWindowContainer.dismissLoading();
				owner.hasPendingChange = true;
			} else {
				break;
			}
			// 根据該优惠券是否已经领走 判断是否要发送命令 更新优惠券领取情况
			owner.device.cardBagCardCouponData.sortCoupon(owner.device.couponBean);
			// 如果带领取则 发送领取命令
			boolean ifGet = owner.device.couponBean.getStatus().equals("1");
			if (ifGet) {
				owner.device.nCouponStatus = 2;
				owner.device.couponBean.setStatus("2");
				owner.device.nCouponID = Integer.valueOf(owner.device.couponBean.getId());
				owner.device.nCouponType = Integer.valueOf(owner.device.couponBean.getType());
				owner.device.queryCardCount--;
				owner.uploadCouponUpdate(owner.device.couponBean);
			} else {
				owner.handleCouponDetailResult(0);
			}
			break;
		case 115:
			owner.deleteSelectedCoupon();
			break;
		// 134 is posted by BankLogoLoadCallback once a bank icon has loaded.
		case 134:
			// 加载银行背景
			new CommandTask(owner.device, owner.mainWindowContainer.taskHandler, 142).start();
			break;
		default:
			break;
		}
	}
}
