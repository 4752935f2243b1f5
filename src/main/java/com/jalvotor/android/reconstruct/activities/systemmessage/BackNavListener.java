/*
 * Hands the action bar's navigation click, which MyMessageActivity registers, to that activity's
 * back-press handling.
 */
package com.jalvotor.android.reconstruct.activities.systemmessage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class BackNavListener extends CustomListenerAdapter {
    final MyMessageActivity activity;
    BackNavListener(MyMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNaviClick(View view) {
        // This takes the same path as the hardware back key.
        activity.onBackPressed();
    }
}
