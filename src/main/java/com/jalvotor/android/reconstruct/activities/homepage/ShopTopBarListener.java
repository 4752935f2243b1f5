/*
 * Top-bar listener for the shop tab fragment; navigation and second-menu clicks are received but
 * have no effect, and the stored owner is not read here.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ShopTopBarListener extends CustomListenerAdapter {

    final ShopTabFragment owner;

    ShopTopBarListener(ShopTabFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNaviClick(View view) {
    }

    @Override
    public void onMenu2Click(View view) {
    }

}
