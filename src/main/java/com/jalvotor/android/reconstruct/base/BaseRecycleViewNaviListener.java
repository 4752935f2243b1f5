/*
 * Action bar listener that sends a navigation tap to the fragment's goBack; all other callbacks
 * keep CustomListenerAdapter's behaviour.
 */
package com.jalvotor.android.reconstruct.base;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BaseRecycleViewNaviListener extends CustomListenerAdapter {

    final BaseRecycleViewFragment fragment;
    BaseRecycleViewNaviListener(BaseRecycleViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        fragment.goBack();
    }
}
