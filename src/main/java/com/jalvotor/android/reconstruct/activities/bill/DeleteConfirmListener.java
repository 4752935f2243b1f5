/*
 * Confirm action of the delete confirmation; it starts deleteBill on the activity and does not
 * dismiss the dialog itself.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class DeleteConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final BillDetailInfoActivity activity;
    DeleteConfirmListener(BillDetailInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        activity.deleteBill();
    }

}
