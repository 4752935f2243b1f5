/*
 * Receives a downloaded shop image for the detail window; when the bitmap is non-null and the
 * circle crop succeeds, it becomes the owner's shopIcon background, and otherwise the default logo
 * stays.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class ShopImageCallback2 implements ImageDownLoader.ImageCallback {
	final EnvelopDetailWindow2 owner;

	ShopImageCallback2(EnvelopDetailWindow2 window) {
		owner = window;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl, int position) {

		if (bitmap != null) {
			bitmap = CommonUtils.toCircleBitmap(bitmap);
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(owner.mainWindowContainer.getResources(), bitmap);
				owner.shopIcon.setBackgroundDrawable(drawable);
			}
		}
	}

}
