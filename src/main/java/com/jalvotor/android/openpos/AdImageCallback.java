/*
 * Receives a bitmap from ImageDownLoader for an ad page and sets it as the ImageView background.
 * The drawable is built with the window container's resources, the same way loadAdImage handles a
 * bitmap that is returned at once.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class AdImageCallback implements ImageDownLoader.ImageCallback {

	final MerchantAdvertisingWindow owner;
	final ImageView imageView;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 * @param imageView
	 */
	AdImageCallback(MerchantAdvertisingWindow owner,ImageView imageView) {
		this.owner = owner;
		this.imageView =  imageView;
	}

	/** 覆写接口名中的方法 */
	@Override
	public void imageLoaded(Bitmap imageDrawable, String imageUrl, int adScreenSize) {
		// A null bitmap is ignored, so the view keeps whatever background it already had.
		if (imageDrawable != null) {
			// 这里面的getResources是外部类中的
			BitmapDrawable bitmapDraw = new BitmapDrawable(
					owner.mainWindowContainer.getResources(), imageDrawable);
			imageView.setBackgroundDrawable(bitmapDraw);
		}
	}

}
