package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil;

/**
 * A thumbnail whose picture cannot be loaded keeps the default shop picture.
 */
class PhotoLoadCallback extends ImageUtil.SimpleImageLoadingListener {
    final StoreInfoActivity activity;

    PhotoLoadCallback(StoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.shop_ico_default);
        }
    }
}
