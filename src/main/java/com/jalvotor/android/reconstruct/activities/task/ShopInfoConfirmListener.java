/*
 * Confirm handler for the shop info dialog that closes ShopInfoTaskActivity.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

/**
 * 确认点击后关闭
 */
class ShopInfoConfirmListener implements CustomConfirmDialog.ConfirmListener{
    final ShopInfoTaskActivity activity;
    ShopInfoConfirmListener(ShopInfoTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // Finishes the activity without dismissing the dialog first.
        activity.finish();
    }
}
