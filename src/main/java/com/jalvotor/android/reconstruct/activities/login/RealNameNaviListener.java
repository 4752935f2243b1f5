/*
 * Closes RealNameVerifyActivity when its action bar navigation button is tapped, calling finish()
 * directly rather than going through back-key handling.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class RealNameNaviListener extends CustomListenerAdapter {
    final RealNameVerifyActivity activity;

    RealNameNaviListener(RealNameVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.finish();
    }
}
