/*
 * Cancel handler for the shop info confirm dialog that only dismisses the dialog.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

/**
 * 取消点击后只关闭对话框
 */
class ShopInfoCancelListener implements CustomConfirmDialog.CancelListener{
final ShopInfoTaskActivity activity;
    ShopInfoCancelListener(ShopInfoTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // Dismissing leaves ShopInfoTaskActivity open, unlike the confirm handler, which finishes
        // it.
        dialog.dismiss();
    }
}
