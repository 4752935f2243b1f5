/*
 * Confirm handler that StoreBeaconBaseActivity.showBeaconNotDetected passes to
 * CustomConfirmDialog. onConfirm does nothing beyond writing a debug log line, so the dialog's own
 * handling of the confirm press is all that happens.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class NoBeaconDialogListener implements CustomConfirmDialog.ConfirmListener {

    final StoreBeaconBaseActivity activity;

    NoBeaconDialogListener(StoreBeaconBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        AppLog.debug("StoreBeaconBaseActivity", "just do nothing but you have to initialize " +
                "one " +
                "listener if not the confirm button would disappear");
    }
}
