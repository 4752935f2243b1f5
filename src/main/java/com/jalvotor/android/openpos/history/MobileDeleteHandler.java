/*
 * Receives the confirmation dialog's message for one phone number and calls deleteAccount only
 * when what is 1; any other message is ignored.
 */
package com.jalvotor.android.openpos.history;

import android.os.Handler;
import android.os.Message;

class MobileDeleteHandler extends Handler {
    final HistoryAccountsMobileWindow window;
    final String phone;

    MobileDeleteHandler(HistoryAccountsMobileWindow window, String phone) {
        this.window = window;
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                window.deleteAccount(phone);
                break;
        }
    }
}
