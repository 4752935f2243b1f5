/*
 * Sizes the coupon background image once its download arrives. The width becomes the screen width
 * minus the DensityUtil.dip2px margin for 30, and the height keeps the bitmap's aspect ratio.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.util.DensityUtil;

class CouponContentImageCallback implements ImageDownLoader.ImageCallback {
	final CouponDetailWindow owner;

	CouponContentImageCallback(CouponDetailWindow aowner) {
		owner = aowner;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl, int pay) {
		if (bitmap != null) {
			ViewGroup.LayoutParams layoutParams = owner.backgroundView.getLayoutParams();
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();

			int margin = DensityUtil.dip2px(owner.mainWindowContainer, 30.0F);

			int businessDisplayWidth = owner.dm.widthPixels;
			int orderNewWidth = businessDisplayWidth - margin;
			// Multiplying before dividing keeps integer precision: a 600x300 bitmap with a new
			// width of 990 gets a height of 300*990/600 = 495.
			int orderNewHeight = h * orderNewWidth / w;

			layoutParams.width = orderNewWidth;
			layoutParams.height = orderNewHeight;
			owner.backgroundView.setLayoutParams(layoutParams);

			BitmapDrawable bd = new BitmapDrawable(
					owner.mainWindowContainer.getResources(), bitmap);
			owner.backgroundView.setBackgroundDrawable(bd);
		}
	}

}
