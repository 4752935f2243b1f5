/*
 * Image-loader callback for the manual audit screen. When an image finishes loading, it removes
 * all padding from the target view. Any exception from that call is printed and then swallowed, so
 * the load still counts as complete.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.graphics.Bitmap;
import android.view.View;

class ManualAuditImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    ManualAuditImageLoadListener(ManualAuditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            view.setPadding(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private final ManualAuditActivity activity;
}
