/*
 * Handles any message, whatever it holds, by emptying the login window's typed password and dots,
 * clearing CardBagWindow.pendingLocate and calling the container's goBackTab.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CardBagLoginCancelHandler extends Handler {
    final CardBagLoginWindow window;

    CardBagLoginCancelHandler(CardBagLoginWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        window.inputPassword = "";
        window.inputKey(10);
        CardBagWindow.pendingLocate=false;
        window.mainWindowContainer.goBackTab();
    }
}
