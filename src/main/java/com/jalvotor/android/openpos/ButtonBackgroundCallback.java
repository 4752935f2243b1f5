/*
 * Image-download callback that sets a loaded bitmap as the background of the button it was built
 * with; it does nothing when the bitmap is null or the window's hotButton1 field is null.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class ButtonBackgroundCallback implements ImageDownLoader.ImageCallback {
	final CityMachWindow owner;
	final Button button;
	ButtonBackgroundCallback(CityMachWindow window,Button btn) {
		owner = window;
		button = btn;
	}
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imageUrl, int imageWidth) {
		if(owner.hotButton1 != null && imageBitmap != null) {
			// Building the drawable with the window context's resources gives it that display's
			// density for scaling.
			BitmapDrawable drawable = new BitmapDrawable(owner.context.getResources(), imageBitmap);
			button.setBackgroundDrawable(drawable);
		}
	}
}
