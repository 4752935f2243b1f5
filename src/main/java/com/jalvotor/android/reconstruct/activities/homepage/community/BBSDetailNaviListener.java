/*
 * Closes the detail screen when the top bar's navigation button is tapped.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BBSDetailNaviListener extends CustomListenerAdapter {
    final BBSDetailActivity activity;
    BBSDetailNaviListener(BBSDetailActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onNaviClick(final View v) {
        activity.finish();
    }
}
