/*
 * Cancel callback for a CustomConfirmDialog shown by HomePageActivity; pressing cancel closes the
 * dialog and leaves the activity's state as it was.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class HomePageCancelListener implements CustomConfirmDialog.CancelListener {
    final HomePageActivity activity;

    HomePageCancelListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final Dialog dialog) {
        // 取消，则直接让其自动消失即可
        dialog.dismiss();
    }
}
