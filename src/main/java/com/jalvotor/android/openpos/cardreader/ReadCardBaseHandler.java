/*
 * Handler for ReadCardWindow messages. Code 1 passes an Integer to doCollectUserClickReoprt, code
 * 2 calls exitReadCard, and other codes are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class ReadCardBaseHandler extends Handler {
    final ReadCardWindow owner;

    ReadCardBaseHandler(ReadCardWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // obj must be a non-null Integer, or the cast or the unboxing throws.
                int msgObj = (Integer) (msg.obj);
                owner.doCollectUserClickReoprt(msgObj);
                break;
            case 2:
                owner.exitReadCard();
                break;
        }
    }
}
