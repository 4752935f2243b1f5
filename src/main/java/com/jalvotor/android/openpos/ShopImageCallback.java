/*
 * Receives the shop logo once it has downloaded and, when both the bitmap and its circular crop
 * are non-null, installs it as the detail window's icon background in place of the default logo
 * set in bindEnvelop. A null bitmap leaves the current icon in place.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class ShopImageCallback implements ImageDownLoader.ImageCallback {
	final EnvelopDetailWindow envelopWindow;

	ShopImageCallback(EnvelopDetailWindow envelopWindow) {
		this.envelopWindow = envelopWindow;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl,
			int requst) {
		if (bitmap != null) {
			Bitmap rounded_image = CommonUtils.toCircleBitmap(bitmap);
			if (rounded_image != null) {
				BitmapDrawable drawable = new BitmapDrawable(envelopWindow.mainWindowContainer.getResources(), 
                        rounded_image);
				envelopWindow.iconView.setBackgroundDrawable(drawable);
			}
		}
	
	}

}
