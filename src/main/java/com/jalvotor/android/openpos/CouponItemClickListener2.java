/*
 * Handles taps on the coupon list. The tapped coupon is placed on device, and its status is either
 * handled inline when it has no background image, or after the background loads through message
 * 114. CouponFlowHandler then applies the same claim logic.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.phone.FileUtil;

class CouponItemClickListener2 implements AdapterView.OnItemClickListener {
	final CardBagWindow owner;
	CouponItemClickListener2(CardBagWindow owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Position 0 is not read as a coupon; it opens window 114.
			if (position == 0) {
				owner.mainWindowContainer.changeWindow(114, true);
			} else {
				// Out-of-range positions and edit mode are ignored.
				if (!(position < 0 || position > owner.couponListView.getAdapter().getCount() - 1)
						&& !owner.editMode) {
					// 上传页面事件
					owner.doCollectUserClickReoprt(113);
					// 将优惠券信息放入device
					owner.device.couponBean = (CouponBean) owner.couponListView.getAdapter().getItem(position);
					// Clearing hasPendingChange arms CouponFlowHandler's once-guard for the next
					// 114 message. skipUpdate and pendingLocate are set before any branch below.
					owner.selectedCouponIndex = position;
					owner.skipUpdate = true;
					CardBagWindow.pendingLocate = true;
					owner.hasPendingChange = false;
					// 没有优惠券背景图时直接处理领取状态
					if (owner.device.couponBean.getDetail_bgimg() == null
							|| owner.device.couponBean.getDetail_bgimg().equals("")) {
						owner.device.cardBagCardCouponData.sortCoupon(owner.device.couponBean);
						boolean ifTake = owner.device.couponBean.getStatus().equals("1");
						if (ifTake) {
							owner.device.nCouponStatus = 2; // 优惠券领取状态
							owner.device.couponBean.setStatus("2");
							owner.device.nCouponID = Integer.valueOf(owner.device.couponBean.getId());
							owner.device.nCouponType = Integer.valueOf(owner.device.couponBean.getType());
							owner.device.queryCardCount--; // 总数 减1
							owner.uploadCouponUpdate(owner.device.couponBean);
							owner.device.cardBagCardCouponData.sortCoupon(owner.device.couponBean);
						} else {
							owner.handleCouponDetailResult(0);
						}
						return;
					}
					// 如果本地没有优惠券背景图 则加载个loading动画
					if (!FileUtil.getFileCache(owner.device.couponBean.getDetail_bgimg())) {
						owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.card_item_title), owner.mainWindowContainer.getString(R.string.card_item_content));
					}
					// 异步加载图片
					Bitmap bCouponBack = owner.mImageDownLoader.downloadImage(owner.device.couponBean.getDetail_bgimg(),
							0, new CouponImageLoadCallback(this));
					if (bCouponBack != null) {
						Message msg = new Message();
						owner.device.couponBean.bCouponBack = bCouponBack;
						msg.what = 114;
						owner.commandHandler.sendMessage(msg);
					}
				}
			}
		} catch (Exception err) {
			// 忽略异常
		}
	}
};
