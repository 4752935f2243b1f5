/*
 * Back handler for ComplainActivity's top bar. It sets RESULT_CANCELED before going back, so the
 * opening screen sees a cancelled result when the user leaves without submitting.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.app.Activity;
import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class NaviBackListener extends CustomListenerAdapter {
    final ComplainActivity activity;

    NaviBackListener(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }
}
