/*
 * Closes the shop-info flow when the success dialog is dismissed: it marks the host activity's
 * result as RESULT_OK and finishes it, so the launching screen receives that result.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 监听开通乐呗成功，dialog关闭事件的监听类
 */
class SubmitDismissListener implements DialogInterface.OnDismissListener {

    final ShopInfoResponseCallback callback;

    SubmitDismissListener(ShopInfoResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The result is set before finish so that it is part of what the caller receives.
        callback.fragment.hostActivity.setResult(Activity.RESULT_OK);
        callback.fragment.hostActivity.finish();
    }
}
