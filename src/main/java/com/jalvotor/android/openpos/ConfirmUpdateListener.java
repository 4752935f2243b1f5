package com.jalvotor.android.openpos;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class ConfirmUpdateListener implements CustomConfirmDialog.ConfirmListener {
    final PaymentState controller;
    ConfirmUpdateListener(PaymentState paymentState) {
        controller = paymentState;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        ApiRequests.downloadXml(controller.responseHandler);
    }
}
