/*
 * Asynchronous image callback for a coupon's detail background. It stores the bitmap on
 * device.couponBean and posts message 114. A null bitmap posts nothing, so a loading dialog shown
 * for it stays open.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponImageLoadCallback implements ImageDownLoader.ImageCallback {
	final CouponItemClickListener2 listener;
	CouponImageLoadCallback(CouponItemClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl, int category) {
		if (bitmap != null) {
			Message msg = new Message();
			msg.what = 114;
			listener.owner.device.couponBean.bCouponBack = bitmap;
			listener.owner.commandHandler.sendMessage(msg);
		}
	}
}
