/*
 * Handler holding a CardReadWindow; its handleMessage switch has only a default branch, so every
 * message is ignored and the window is never used.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class CardReadHandler extends Handler {
    final CardReadWindow window;

    CardReadHandler(CardReadWindow cardReadWindow) {
        super();
        window = cardReadWindow;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
    }
}
