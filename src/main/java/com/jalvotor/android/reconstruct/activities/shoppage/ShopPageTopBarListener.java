/*
 * Maps the shop page top bar buttons to ShopPageActivity actions. Navigation goes back, the first
 * menu shows the more popup with the tapped view, and the second menu toggles the favourite with
 * the tapped view.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ShopPageTopBarListener extends CustomListenerAdapter {
    final ShopPageActivity activity;

    ShopPageTopBarListener(ShopPageActivity shopPageActivity) {
        activity = shopPageActivity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.onBackPressed();
    }

    @Override
    public void onMenu1Click(View view) {
        activity.showMorePopup(view);
    }

    @Override
    public void onMenu2Click(View view) {
        activity.toggleFavorite(view);
    }
}
