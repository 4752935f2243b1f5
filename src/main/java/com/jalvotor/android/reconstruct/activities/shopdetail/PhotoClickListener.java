package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.view.View;

/**
 * A tapped thumbnail opens the photo popup at that photo; a thumbnail's id is its index.
 */
class PhotoClickListener implements View.OnClickListener {
    final StoreInfoActivity activity;

    PhotoClickListener(StoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoPopup(v.getId());
    }
}
