/*
 * Image-loading callback for mall rows: once a row's logo image finishes loading, it lays the mall
 * foreground drawable over that row's image frame, fetching the resource through the adapter's
 * context.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil.SimpleImageLoadingListener;

class MallForegroundListener extends SimpleImageLoadingListener {
    final NearbyShopAdapter2 adapter;
    final NearbyShopAdapter2.MallViewHolder holder;

    MallForegroundListener(NearbyShopAdapter2 adapter, NearbyShopAdapter2.MallViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.imageFrame.setForeground(adapter.mContext.getResources().getDrawable(R.drawable.icon_mall_foreground));
    }
}
