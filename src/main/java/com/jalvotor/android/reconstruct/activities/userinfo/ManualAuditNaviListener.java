/*
 * Top-bar listener for the manual audit screen: a tap on the navigation button finishes the
 * activity given to the constructor.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ManualAuditNaviListener extends CustomListenerAdapter {

    ManualAuditNaviListener(ManualAuditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.finish();
    }

    private final ManualAuditActivity activity;
}
