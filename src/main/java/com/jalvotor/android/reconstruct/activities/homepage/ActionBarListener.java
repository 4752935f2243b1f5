/*
 * Top-bar listener that passes a tap on the navigation icon to the owning DiscoverFragment's
 * goBack. Every other top-bar callback keeps the behaviour inherited from CustomListenerAdapter.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ActionBarListener extends CustomListenerAdapter {
    final DiscoverFragment fragment;

    ActionBarListener(DiscoverFragment discoverFragment) {
        super();
        this.fragment = discoverFragment;
    }

    @Override
    public void onNaviClick(View view) {
        fragment.goBack();
    }
}
