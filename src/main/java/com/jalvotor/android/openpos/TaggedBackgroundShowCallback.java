/*
 * Sets a downloaded image as the background of the ImageView in the owner's addImageCodeRelative
 * whose tag equals the image URL. It also reveals the owner's textCode view.
 */
package com.jalvotor.android.openpos;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class TaggedBackgroundShowCallback implements ImageDownLoader.ImageCallback {
    final CouponDetailWindow2 owner;

    TaggedBackgroundShowCallback(final CouponDetailWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void imageLoaded(final android.graphics.Bitmap imageBitmap,
                            final String imageUrl, final int position) {
        final ImageView imageLayout = (ImageView) this.owner.addImageCodeRelative
                .findViewWithTag(imageUrl);
        if (imageBitmap != null) {

            imageLayout
                    .setBackgroundDrawable(new BitmapDrawable(
                            this.owner.mainWindowContainer.getResources(),
                            imageBitmap));
            // textCode becomes visible only after a non-null image has arrived, so a failed
            // download leaves it in its previous state.
            this.owner.textCode.setVisibility(View.VISIBLE);
        }

    }
}
