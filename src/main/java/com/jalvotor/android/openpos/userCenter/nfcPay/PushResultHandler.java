/*
 * Shows a long "Message sent!" toast on the window's container when code 1 arrives, the code
 * NdefPushCompleteListener posts after a push. Other codes are ignored.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PushResultHandler extends Handler{
    final NfcPayCenterWindow window;

    PushResultHandler(NfcPayCenterWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(window.container, "Message sent!", Toast.LENGTH_LONG).show();
                break;
        }
    }

}
