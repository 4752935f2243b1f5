package com.jalvotor.android.openpos;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

/**
 * Sets a downloaded image as the background of the ImageView in the owner's topLinearRelative
 * whose tag equals the image URL. A null bitmap changes nothing.
 */
class TaggedBackgroundCallback implements ImageDownLoader.ImageCallback {
    final CouponDetailWindow2 owner;

    TaggedBackgroundCallback(final CouponDetailWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void imageLoaded(final android.graphics.Bitmap imageBitmap,
                            final String imageUrl, final int position) {
        final ImageView imageLayout = (ImageView) this.owner.topLinearRelative
                .findViewWithTag(imageUrl);
        if (imageBitmap != null) {
            // Building the drawable with the container's Resources lets it scale to the screen
            // density.
            imageLayout
                    .setBackgroundDrawable(new BitmapDrawable(
                            this.owner.mainWindowContainer.getResources(),
                            imageBitmap));
        }
    }
}
