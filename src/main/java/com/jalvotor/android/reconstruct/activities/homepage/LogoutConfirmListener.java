/*
 * Confirm-dialog listener that, on confirmation, calls goHome on the HomePageActivity and passes
 * that same activity as the argument.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class LogoutConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final HomePageActivity activity;

    LogoutConfirmListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        this.activity.goHome(this.activity);
    }
}
