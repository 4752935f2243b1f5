/*
 * Makes the top bar's navigation button on ChooseBBSSectionActivity act like the back key by
 * delegating to onBackPressed.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BackNavListener extends CustomListenerAdapter {
    final ChooseBBSSectionActivity activity;

    BackNavListener(ChooseBBSSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.onBackPressed();
    }
}
