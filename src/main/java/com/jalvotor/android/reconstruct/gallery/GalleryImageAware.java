package com.jalvotor.android.reconstruct.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

/**
 * Decodes at the fixed target size given here rather than the view's measured size, and shows the
 * result in the grid cell's ImageView.
 */
class GalleryImageAware extends NonViewAware {
    final ImageView imageView;

    GalleryImageAware(String imageUri, ImageSize targetSize, ViewScaleType scaleType, ImageView imageView) {
        super(imageUri, targetSize, scaleType);
        this.imageView = imageView;
    }

    @Override
    public View getWrappedView() {
        return imageView;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        return true;
    }
}
