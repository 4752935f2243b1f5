/*
 * Receives the confirm of the cart's payment-success dialog and switches the container to window
 * 0, with the flag true.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PaySuccessHandler extends Handler {
    final ShoppingCartWindow owner;

    PaySuccessHandler(ShoppingCartWindow p0) {
        owner = p0;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.mainWindowContainer.switchToWindow(0, true);
    }
}
