/*
 * Handles the custom action bar's navigation click by passing it to the activity's onBackPressed,
 * so it acts like the back key.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class NavBackListener extends CustomListenerAdapter {

    final ShopCartActivity activity;

    NavBackListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.onBackPressed();
    }
}
