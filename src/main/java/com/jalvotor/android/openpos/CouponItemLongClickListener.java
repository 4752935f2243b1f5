/*
 * On a long press on a coupon row, reports click 115 and stores the coupon on device with its
 * parsed id and type and status 4. It then opens a delete confirm dialog answered by
 * CouponDeleteHandler.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;

class CouponItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CardBagWindow owner;
	CouponItemLongClickListener(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final CouponBean couponBean = (CouponBean) owner.couponListView.getAdapter().getItem(position);

		// 上传后台本次操作
		owner.doCollectUserClickReoprt(115);
		// 将点击的信息保存起来
		owner.device.couponBean = couponBean;
		// Integer.valueOf throws on a non-numeric id or type. Nothing here catches it.
		owner.device.nCouponID = Integer.valueOf(owner.device.couponBean.getId());
		owner.device.nCouponType = Integer.valueOf(owner.device.couponBean.getType());
		owner.device.nCouponStatus = 4;
		owner.selectedCouponIndex = position;

		LogUtil.dLong("delete positon " + position);

		CommonChooseDialog dl = new CommonChooseDialog(owner.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog,
				new CouponDeleteHandler(this), "提示", "您确认要将此优惠券从卡包中删除？", "取消", "确认", true);
		dl.show();

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
