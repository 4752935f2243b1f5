/*
 * Reacts to the update dialog's confirm button by requesting the version XML, whose response goes
 * to the updater's shared VersionResponseHandler.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class UpdateConfirmListener implements CustomConfirmDialog.ConfirmListener{
    final AppVersionUpdater updater;

    UpdateConfirmListener(AppVersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        ApiRequests.downloadXml(updater.responseHandler);
    }
}
