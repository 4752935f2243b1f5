package com.jalvotor.android.openpos;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class CancelDismissListener implements CustomConfirmDialog.CancelListener {
    final PaymentState controller;
    CancelDismissListener(PaymentState paymentState) {
        controller = paymentState;
    }
    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
