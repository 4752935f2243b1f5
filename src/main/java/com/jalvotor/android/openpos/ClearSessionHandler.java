/*
 * Handles any message from the password prompt by blanking device.strAddCardSessionKey and
 * switching to window 132; the message contents are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ClearSessionHandler extends Handler {
    final CardBagPaySuccessWindow window;
    ClearSessionHandler(CardBagPaySuccessWindow window) { this.window = window; }
    @Override
    public void handleMessage(Message msg) {
        // Clear the add-card session before leaving
        window.device.strAddCardSessionKey = "";
        window.mainWindowContainer.changeWindow(132, true);
    }
}
