/*
 * Handler for the add-card confirmation dialog in CardPayState.submitInput; message 1 makes the
 * owner call createAddCardBagOrderAndPay.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class AddCardPayHandler extends Handler {
    final CardPayState owner;

    AddCardPayHandler(CardPayState  owner) {
        this.owner = owner;
    }

    public void handleMessage(Message  msg) {
        switch(msg.what) {
            case 1:
                this.owner.createAddCardBagOrderAndPay();
        }
    }
}
