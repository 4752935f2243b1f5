/*
 * Action bar listener for the mall store screen: its navigation button behaves like the back
 * button by calling the activity's onBackPressed.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class MallStoreActionBarListener extends CustomListenerAdapter {
    final MallStoreActivity owner;

    MallStoreActionBarListener(MallStoreActivity activity) {
        owner = activity;
    }

    @Override
    public void onNaviClick(View v) {
        owner.onBackPressed();
    }
}
