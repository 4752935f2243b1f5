/*
 * Cleans up after a ShopPageActivity animation: when it ends, the animated view is removed from
 * resizeLayout, the overlay flag is cleared and the cart display is refreshed.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;
import android.view.animation.Animation;

class ShopPageAnimationListener implements Animation.AnimationListener {
    final ShopPageActivity activity;
    final View view;

    ShopPageAnimationListener(ShopPageActivity shopPageActivity, View imageView) {
        activity = shopPageActivity;
        view = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.resizeLayout.removeView(view);
        // reloadCart is skipped when goodsAdapter is null, while updateCartTotals always runs.
        activity.overlayAdded = false;
        if (activity.goodsAdapter != null) {
            activity.goodsAdapter.reloadCart();
        }
        activity.updateCartTotals();
    }
}
