/*
 * Runs the activity's deletion of the selected goods when the user confirms the delete dialog; the
 * dialog argument is not used.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class DeleteConfirmListener implements CustomConfirmDialog.ConfirmListener {

    final ShopCartActivity activity;

    DeleteConfirmListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.deleteSelectedGoods();
    }
}
