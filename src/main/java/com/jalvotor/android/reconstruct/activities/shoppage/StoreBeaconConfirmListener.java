/*
 * A confirm listener for StoreBeaconBaseActivity dialogs whose confirm action only writes a debug
 * log and changes no state.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class StoreBeaconConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final StoreBeaconBaseActivity activity;

    StoreBeaconConfirmListener(StoreBeaconBaseActivity storeBeaconBaseActivity) {
        activity = storeBeaconBaseActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        AppLog.debug("StoreBeaconBaseActivity", "just do nothing but you have to initialize one listener if not the confirm button would disappear");
    }
}
