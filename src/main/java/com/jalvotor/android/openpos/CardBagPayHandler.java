/*
 * Handler for the card verification confirmation dialog, used while tenpayCheckUsage is 1; message
 * 1 makes the owner call createFindCardBagPassOrderAndPay.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CardBagPayHandler extends Handler {
    final CardPayState owner;

    CardBagPayHandler(CardPayState  owner) {
        this.owner = owner;
    }

    public void handleMessage(Message  msg) {
        switch(msg.what) {
            case 1:
                this.owner.createFindCardBagPassOrderAndPay();
        }
    }
}
