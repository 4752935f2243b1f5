/*
 * Drives a product page's progress bar from image loading events: the bar is shown when loading
 * starts and hidden when the bitmap arrives.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvotor.android.reconstruct.util.ImageUtil;

class ImageLoadListener implements ImageUtil.ImageLoadingListener {
    final ProductDetailAdapter adapter;
    final ProductDetailAdapter.ViewHolder holder;

    /**
     * Holds the ViewHolder of one page, so the callbacks touch only that page's loadingBar.
     */
    ImageLoadListener(ProductDetailAdapter productDetailAdapter, ProductDetailAdapter.ViewHolder holder) {
        adapter = productDetailAdapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.loadingBar.setVisibility(View.GONE);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
