/*
 * Updates one shop photo page as ImageUtil reports load progress. The holder's spinner appears
 * when loading starts and is hidden on completion or failure, and a failure also puts the default
 * shop icon in the photo view. Cancellation leaves the holder as it is.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil.ImageLoadingListener;

class ShopLoadListener implements ImageLoadingListener {

    final PhotoPagerAdapter owner;
    final PhotoPagerAdapter.PhotoHolder holder;

    ShopLoadListener(PhotoPagerAdapter owner, PhotoPagerAdapter.PhotoHolder holder){
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view) {
        // This is the same fallback icon PhotoPagerAdapter uses in shop mode for empty or
        // default-image URLs.
        holder.photoView.setImageResource(R.drawable.shop_ico_default);
        holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
