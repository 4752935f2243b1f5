package com.jalvotor.android.reconstruct.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Makes a grid cell visible again once its image has loaded; bindHolder hides it while loading.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final ImageGridAdapter adapter;
    final ImageGridAdapter.ImageViewHolder holder;

    ImageLoadListener(ImageGridAdapter adapter, ImageGridAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.holder.setAlpha(1.0f);
    }
}
