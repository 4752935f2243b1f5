/*
 * Receives a downloaded bitmap and sets it as the background of the image view given at
 * construction, building the drawable with the owner window's container resources.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BackgroundImageCallback implements ImageDownLoader.ImageCallback {
	BackgroundImageCallback(OrderDetailWindow2 mainWindow, ImageView imageview) {
		this.owner = mainWindow;
		this.imageView = imageview;
	}

	final OrderDetailWindow2 owner;
	final ImageView imageView;

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imageUrl, int position) {
		// A null bitmap leaves the view's current background unchanged; the image URL and position
		// arguments are not read.
		if (imageBitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(owner.mainWindowContainer.getResources(),
					imageBitmap);
			imageView.setBackgroundDrawable(bd);
		}
	}
}
