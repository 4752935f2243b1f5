/*
 * Runs when the success dialog from ConfirmPayPasswordPage.onSuccessResult sends any message,
 * without reading the message. If the static MainWindowContainer.payResultState is 1, 3 or 4 it
 * shows window 0; otherwise it calls restorePendingWindow.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ConfirmSuccessHandler extends Handler {

    final ConfirmPayPasswordPage owner;

    ConfirmSuccessHandler(ConfirmPayPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainWindowContainer.payResultState == 3
                || MainWindowContainer.payResultState == 4) {
            owner.mainWindowContainer.showWindow(0, true);
        } else if (MainWindowContainer.payResultState == 1) {
            owner.mainWindowContainer.showWindow(0, true);
        } else {
            owner.mainWindowContainer.restorePendingWindow();
        }
    }
}
