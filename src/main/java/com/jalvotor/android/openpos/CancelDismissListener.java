/*
 * Cancel handler for a confirm dialog that only dismisses the dialog; onCancel does not use the
 * stored window reference.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class CancelDismissListener implements CustomConfirmDialog.CancelListener {
    final ConfirmOrderPayWindow controller;
    CancelDismissListener(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
