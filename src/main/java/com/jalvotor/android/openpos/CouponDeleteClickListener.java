/*
 * Handles the delete button of a coupon row: it reports the click, stores the coupon and its row
 * position in the card bag window and device, then asks for confirmation in a dialog whose answer
 * goes to CouponDeleteHandler2.
 */
package com.jalvotor.android.openpos;

import android.view.View;

import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;

class CouponDeleteClickListener implements View.OnClickListener {
	final CouponBean coupon;
	final int position;
	final com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter outer$;
	
	CouponDeleteClickListener(com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter couponlistadapter, CouponBean couponbean, int i) {
       super();
       outer$ = couponlistadapter;
       coupon = couponbean;
       position = i;
   }

	@Override
	public void onClick(View v){
		outer$.window.doCollectUserClickReoprt(115);
		outer$.window.device.couponBean = coupon;
		
		// Id and type are parsed with Integer.valueOf, which throws NumberFormatException if
		// either string is not a whole number.
		outer$.window.device.nCouponID =  Integer.valueOf(outer$.window.device.couponBean.getId());
	    outer$.window.device.nCouponType = Integer.valueOf(outer$.window.device.couponBean.getType());
	    outer$.window.device.nCouponStatus = 4;//删除状态
		outer$.window.selectedCouponIndex = position;
		
		LogUtil.dLong("delete positon " + position);
		CommonChooseDialog dlg = new CommonChooseDialog(outer$.window.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog, new CouponDeleteHandler2(this),
				"提示", "您确认要将此优惠券从卡包中删除？", "取消", "确认", true);
		dlg.show();
	}
}
