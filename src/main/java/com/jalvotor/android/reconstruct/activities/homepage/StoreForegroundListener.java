/*
 * Image-loading callback for store rows: once a row's logo image finishes loading, it lays the
 * store foreground drawable over that row's image frame, which getStoreView clears before each
 * load.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil.SimpleImageLoadingListener;

class StoreForegroundListener extends SimpleImageLoadingListener {
    final NearbyShopAdapter2 adapter;
    final NearbyShopAdapter2.StoreViewHolder holder;

    StoreForegroundListener(NearbyShopAdapter2 adapter, NearbyShopAdapter2.StoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.imageFrame.setForeground(adapter.mContext.getResources().getDrawable(R.drawable.icon_store_foreground));
    }
}
