/*
 * Handler bound to the activation window with no handleMessage override, so messages sent to it
 * get the base class's empty handling.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;

class IdleHandler extends Handler {
    final CardReaderActivateWindow owner;


    IdleHandler(CardReaderActivateWindow window) {
        this.owner = window;
    }
}
