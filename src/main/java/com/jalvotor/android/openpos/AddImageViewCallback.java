/*
 * Appends each downloaded image to the owner's addImageLinear container, as a view built by the
 * owner's createBitmapView.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class AddImageViewCallback implements ImageDownLoader.ImageCallback {
    final CouponDetailWindow2 owner;

    AddImageViewCallback(final CouponDetailWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void imageLoaded(final android.graphics.Bitmap imageBitmap,
                            final String imageUrl, final int position) {

        // A null bitmap adds no view. The URL and position arguments are not used.
        if (imageBitmap != null) {
            this.owner.addImageLinear.addView(this.owner
                    .createBitmapView(imageBitmap));
        }

    }
}
