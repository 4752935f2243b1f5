package com.jalvotor.android.openpos;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class ConfirmDismissListener implements CustomConfirmDialog.ConfirmListener {
    final PaymentState controller;
    ConfirmDismissListener(PaymentState paymentState) {
        controller = paymentState;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
