/*
 * Top-bar listener for the log-out screen: a tap on the navigation button finishes the activity
 * given to the constructor.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class LogOutNaviListener extends CustomListenerAdapter {

    LogOutNaviListener(LogOutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.finish();
    }

    private final LogOutActivity activity;
}
