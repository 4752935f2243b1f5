/*
 * Cancel action of the delete confirmation; it only dismisses the dialog and leaves the bill and
 * the held activity untouched.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class DeleteCancelListener implements CustomConfirmDialog.CancelListener {
    final BillDetailInfoActivity activity;
    DeleteCancelListener(BillDetailInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
