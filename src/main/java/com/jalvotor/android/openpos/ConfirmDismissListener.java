/*
 * Confirm handler for a dialog that only dismisses it; onConfirm does not use the stored window
 * reference.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class ConfirmDismissListener implements CustomConfirmDialog.ConfirmListener {
    final ConfirmOrderPayWindow controller;
    ConfirmDismissListener(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
