/*
 * Confirm-dialog listener that, once the user confirms, sets RESULT_OK on the
 * FullScreenGameActivity and finishes it, so the caller receives a successful result.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Activity;
import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class ExitConfirmListener implements CustomConfirmDialog.ConfirmListener {
    final FullScreenGameActivity activity;
    ExitConfirmListener(FullScreenGameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm(Dialog dialog) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
