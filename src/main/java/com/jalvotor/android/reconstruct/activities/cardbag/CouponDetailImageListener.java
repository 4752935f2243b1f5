/*
 * Image-load callback for the coupon detail screen. Once the logo loads, it sets the store
 * foreground drawable on the activity's frImage frame; start, failure and cancellation are
 * ignored.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil;

class CouponDetailImageListener implements ImageUtil.ImageLoadingListener {

    final CouponDetailActivity activity;

    CouponDetailImageListener(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // frImage is read from the activity only when loading completes, so it must be assigned
        // before any load can finish.
        activity.frImage.setForeground(activity.getResources().getDrawable(R.drawable.icon_store_foreground));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
