package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.widget.CommonChooseDialog;

/**
 * Asks before deleting the held coupon; confirming posts 115 to MyCardBag's mHandler.
 */
class CardItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyCardBag owner;
	CardItemLongClickListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.doCollectUserClickReoprt(115);
		owner.device.couponBean = (CouponBean) owner.cardList.getAdapter().getItem(position);
		owner.device.nCouponID = Integer.valueOf(owner.device.couponBean.getId());
		owner.device.nCouponType = Integer.valueOf(owner.device.couponBean.getType());
		owner.device.nCouponStatus = 4;
		owner.arrayCardInfoIndex = position;
		new CommonChooseDialog(owner.mainWindowContainer, R.style.mycard_dialog, R.layout.common_user_yes_no_dialog, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					owner.mHandler.sendEmptyMessage(115);
				}
			}
		}, "提示", "您确认要将此优惠券从卡包中删除？", "取消", "确认", true).show();
		return true;
	}
}
