/*
 * Forwards plus and minus taps from the GoodsAdapter list to the ShopPageActivity cart methods
 * with true as the second argument, whereas the detail pager's listener passes false.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

class ShopPageCartActionListener implements GoodsAdapter.CartChangeListener {
    final ShopPageActivity activity;

    ShopPageCartActionListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onPlusClick(View view) {
        activity.addToCart(view, true);
    }

    @Override
    public void onMinusClick(View view) {
        activity.removeFromCart(view, true);
    }
}
