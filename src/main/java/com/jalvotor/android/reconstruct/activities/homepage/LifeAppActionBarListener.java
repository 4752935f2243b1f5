/*
 * Action bar listener for the life-app fragment: taps on the navigation button are ignored, and
 * taps on the second menu item go to the adapter's default handling.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class LifeAppActionBarListener extends CustomListenerAdapter{
    final LifeAppFragment owner;

    LifeAppActionBarListener(LifeAppFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onNaviClick(View v) {
    }

    @Override
    public void onMenu2Click(View v) {
        super.onMenu2Click(v);
    }
}
