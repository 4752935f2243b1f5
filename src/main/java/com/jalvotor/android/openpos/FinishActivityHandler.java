/*
 * Handler that, on any message, sets the container activity's result to RESULT_OK and finishes it,
 * ignoring the message contents.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class FinishActivityHandler extends Handler {
    final ConfirmOrderPayWindow controller;
    FinishActivityHandler(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void handleMessage(Message msg) {
        // The result must be set before finish() so the calling activity receives RESULT_OK.
        controller.mainWindowContainer.setResult(Activity.RESULT_OK);
        controller.mainWindowContainer.finish();
    }
}
