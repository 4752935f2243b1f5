/*
 * Applies the downloaded merchant logo to the given view, resized to 60dp square with 8px rounded
 * corners. It also stores the result in the window's logoDrawable, so later share images reuse it.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvotor.android.phone.ViewUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.util.DensityUtil;

class MerchantLogoImageCallback implements ImageDownLoader.ImageCallback {
	final MerchantQrCodeWindow owner;
	final ImageView imageView;

	MerchantLogoImageCallback(MerchantQrCodeWindow owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl, int position) {
		// A null bitmap leaves the default logo in place.
		if (bitmap != null) {
			Bitmap resizedBitmap = ViewUtil.resizeImage(bitmap, DensityUtil.dpToPx(owner.mainWindowContainer, 60.0F),
					DensityUtil.dpToPx(owner.mainWindowContainer, 60.0F));
			owner.logoDrawable = new BitmapDrawable(owner.mainWindowContainer.getResources(),
					MerchantQrCodeWindow.roundCorners(resizedBitmap, 8.0f));
			imageView.setBackgroundDrawable(owner.logoDrawable);
		}
	}
}
