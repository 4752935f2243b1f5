/*
 * Applies a downloaded coupon icon as the owner window's icon background; a null bitmap leaves the
 * icon as it is.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponIconImageCallback implements ImageDownLoader.ImageCallback {
	final CouponDetailWindow owner;
	
	CouponIconImageCallback(CouponDetailWindow aowner) {
		owner = aowner;
	}
	
	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl, int pay) {
		if(bitmap != null){
			BitmapDrawable bd = new BitmapDrawable(owner.mainWindowContainer.getResources(),bitmap);
			owner.iconView.setBackgroundDrawable(bd);
		}
	}

}
