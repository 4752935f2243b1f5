/*
 * Runs ShopPageActivity.syncCartToDevice when the view is clicked; the clicked view itself is not
 * used.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

class ShopPageBuyClickListener implements View.OnClickListener {
    final ShopPageActivity activity;

    ShopPageBuyClickListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.syncCartToDevice();
    }
}
