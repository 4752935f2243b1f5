/*
 * Handles replies from the discard dialog that ConfirmPayPasswordPage.showDiscardDialog opens. A
 * message whose what is 1 returns the container to window 0 through showWindow(0, true); what 2
 * does nothing.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ConfirmDiscardHandler extends Handler {

    /**
     * The page whose container is switched; it is fixed at construction.
     */
    final ConfirmPayPasswordPage owner;

    ConfirmDiscardHandler(ConfirmPayPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.mainWindowContainer.showWindow(0, true);
                break;
            case 2:
                break;
        }
    }
}
