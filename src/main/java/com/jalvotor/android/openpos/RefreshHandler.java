/*
 * Handler that switches the container to window 0 on any message, ignoring what the message
 * carries.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ConfirmOrderPayWindow controller;
    RefreshHandler(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void handleMessage(Message msg) {
        controller.mainWindowContainer.switchWindow(0, true);
    }
}
