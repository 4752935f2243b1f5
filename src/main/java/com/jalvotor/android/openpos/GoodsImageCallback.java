/*
 * Image-download callback for one goods ImageView in ProductDetailPageDialog. It sets the finished
 * bitmap as the view's background, using the dialog's context for resources.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class GoodsImageCallback implements ImageDownLoader.ImageCallback {
        final ProductDetailPageDialog dialog;
        final ImageView imageView;
        
        GoodsImageCallback(ProductDetailPageDialog dlg,ImageView imageView){
            this.dialog=dlg;
            this.imageView=imageView;
        }
        @SuppressWarnings("deprecation")
        @Override
        public void imageLoaded(Bitmap imageBitmap, String imageUrl, int position) {
            // The bitmap is applied only if it is non-null and the view's tag still equals
            // imageUrl + position, the tag loadImage sets before requesting. If the view was
            // re-tagged for another image or index meanwhile, a late result is dropped and does
            // not overwrite the newer picture.
            if (!(imageBitmap == null || imageView.getTag() == null || !imageView
                    .getTag().equals(imageUrl + position))) {
                BitmapDrawable bd = new BitmapDrawable(dialog.context.getResources(), imageBitmap);
                imageView.setBackgroundDrawable(bd);
            }
        }
    }
