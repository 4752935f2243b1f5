/*
 * Receives clicks from the confirm-payment dialog that PayDialogHandler opens after a password is
 * accepted. Code 0 is matched but nothing is done with it.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler{
    final PayDialogHandler payDialogHandler;

    DialogDismissHandler(PayDialogHandler payDialogHandler) {
        this.payDialogHandler = payDialogHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
        }
    }
}
