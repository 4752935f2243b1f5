/*
 * Confirm callback for a dialog in HomePageActivity2: pressing confirm calls goHome on the
 * activity, passing the activity itself as the argument.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class HomePage2ConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final HomePageActivity2 activity;

    HomePage2ConfirmListener(HomePageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(final Dialog dialog) {
        activity.goHome(activity);
    }
}
