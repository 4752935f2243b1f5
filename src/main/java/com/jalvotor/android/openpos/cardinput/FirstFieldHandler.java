/*
 * Android Handler subclass that only keeps a reference to its CardInfoWindow.
 */
package com.jalvotor.android.openpos.cardinput;

import android.os.Handler;

class FirstFieldHandler extends Handler {
    final CardInfoWindow window;

    FirstFieldHandler(CardInfoWindow cardInfoWindow) {
        window = cardInfoWindow;
    }
}
