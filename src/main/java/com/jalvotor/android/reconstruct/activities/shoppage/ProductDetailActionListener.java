/*
 * Forwards plus and minus taps from the product detail pager to the ShopPageActivity cart methods,
 * passing false as the second argument, where the goods list listener passes true.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

class ProductDetailActionListener implements ProductDetailAdapter.OnQuantityChangeListener {
    final ShopPageActivity activity;

    ProductDetailActionListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onPlusClick(View view) {
        activity.addToCart(view, false);
    }

    @Override
    public void onMinusClick(View view) {
        activity.removeFromCart(view, false);
    }
}
