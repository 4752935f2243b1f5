/*
 * Cancel handler for the bind-mobile prompt from BankCardFragment.showBindMobileDialog; it only
 * dismisses the dialog and leaves the card bag as it is.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class BindMobileCancelListener implements CustomConfirmDialog.CancelListener {
    final BankCardFragment fragment;

    BindMobileCancelListener(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
