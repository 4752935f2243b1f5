package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.FileUtil;

/**
 * Row 0 of MyCardBag's coupon list opens state 114. Another row, outside edit mode, opens its
 * coupon: at once when it has no detail background, else through message 114 once the image is
 * loaded.
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
	final MyCardBag owner;
	CardItemClickListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (position == 0) {
				owner.mainWindowContainer.changeToWindowState(114, true);
				return;
			}
			if (owner.bEdit) {
				return;
			}
			owner.doCollectUserClickReoprt(113);
			CouponBean couponBean = (CouponBean) owner.cardList.getAdapter().getItem(position);
			owner.device.couponBean = couponBean;
			owner.arrayCardInfoIndex = position;
			owner.bIntoCouponDetail = true;
			MyCardBag.bUpdateCoupon = true;
			owner.bStatus = false;
			if (couponBean.getDetail_bgimg() == null || couponBean.getDetail_bgimg().equals("")) {
				owner.showCouponDetail();
				return;
			}
			if (!FileUtil.getFileCache(couponBean.getDetail_bgimg())) {
				owner.mainWindowContainer.showCancelableProgressDialog(owner.mainWindowContainer.getString(R.string.card_item_title),
						owner.mainWindowContainer.getString(R.string.card_item_content));
			}
			Bitmap bitmap = owner.getAsyncImageLoader().loadDrawable(couponBean.getDetail_bgimg(), 0, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						owner.device.couponBean.bCouponBack = imageDrawable;
						owner.mHandler.sendEmptyMessage(114);
					}
				}
			});
			if (bitmap != null) {
				couponBean.bCouponBack = bitmap;
				owner.mHandler.sendEmptyMessage(114);
			}
		} catch (Exception e) {
		}
	}
}
