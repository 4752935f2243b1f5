/*
 * Confirm handler that requests the download XML with the window's responseHandler, so the reply
 * goes to that handler. The dialog is not dismissed here.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class ConfirmUpdateListener implements CustomConfirmDialog.ConfirmListener {
    final ConfirmOrderPayWindow controller;
    ConfirmUpdateListener(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        ApiRequests.downloadXml(controller.responseHandler);
    }
}
