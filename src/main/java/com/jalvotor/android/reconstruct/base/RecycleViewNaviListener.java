/*
 * Action bar listener that turns a navigation tap into the activity's onBackPressed, the same path
 * the system back key takes.
 */
package com.jalvotor.android.reconstruct.base;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class RecycleViewNaviListener extends CustomListenerAdapter {

    final BaseRecycleViewActivity activity;

    RecycleViewNaviListener(BaseRecycleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.onBackPressed();
    }
}
