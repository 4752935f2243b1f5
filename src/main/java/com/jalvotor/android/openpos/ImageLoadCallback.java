/*
 * Receives a downloaded image from ImageDownLoader, turns it into a round bitmap through the
 * owner's toRoundBitmap, and stores it as the owner's logoBitmap. It then sets that bitmap as the
 * background of the ImageView given at construction.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class ImageLoadCallback implements ImageDownLoader.ImageCallback {
	final MerchantDescriptionWindow owner;
	final ImageView imageView;
	
	ImageLoadCallback(MerchantDescriptionWindow owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}
	
	@Override
	public void imageLoaded(Bitmap imageDrawable,String imageUrl, int position) {
		
		// A null bitmap, as from a failed download, leaves both logoBitmap and the view unchanged.
		if (imageDrawable != null) {
			owner.logoBitmap = owner.toRoundBitmap(imageDrawable);
			BitmapDrawable b =  new BitmapDrawable(owner.mainWindowContainer.getResources(),owner.logoBitmap);
			imageView.setBackgroundDrawable(b);
		}
	}
}
