/*
 * Top-bar listener for MyJiFenActivity: a tap on the navigation button calls the activity's
 * onBackPressed, and all other callbacks keep the adapter's behavior.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class MyJiFenNavListener extends CustomListenerAdapter{
    final MyJiFenActivity activity;

    MyJiFenNavListener(MyJiFenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.onBackPressed();
    }
}
