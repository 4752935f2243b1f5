/*
 * Opens the detail screen when a goods list item is clicked, using the Integer stored as the
 * clicked view's tag.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

import com.jalvotor.android.reconstruct.util.AppLog;

class ShopPageDetailClickListener implements GoodsAdapter.ItemClickListener {
    final ShopPageActivity activity;

    ShopPageDetailClickListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onItemClick(View view) {
        Object tag = view.getTag();
        // Any other tag, including none, only writes a debug log, so item views must carry an
        // Integer tag to open anything.
        if ((tag != null) && tag instanceof Integer ) {
            activity.openCommercialDetail((Integer)tag);
        } else {
            AppLog.debug(activity.logTag, "detail object is not bound");
        }
    }
}
