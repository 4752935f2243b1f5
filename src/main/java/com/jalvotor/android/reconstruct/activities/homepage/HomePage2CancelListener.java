/*
 * Cancel callback for a confirm dialog in HomePageActivity2; it dismisses the dialog and does
 * nothing else, so no navigation or state change follows.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

/**
 * 用户点击了，希望关闭窗口不执行任何操作
 */
class HomePage2CancelListener implements CustomConfirmDialog.CancelListener {
    final HomePageActivity2 activity;

    HomePage2CancelListener(HomePageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final Dialog dialog) {
        dialog.dismiss();
    }
}
