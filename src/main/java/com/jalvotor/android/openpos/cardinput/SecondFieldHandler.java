/*
 * Android Handler subclass that only keeps a reference to its CardInfoWindow.
 */
package com.jalvotor.android.openpos.cardinput;

import android.os.Handler;

class SecondFieldHandler extends Handler {
    final CardInfoWindow window;

    SecondFieldHandler(CardInfoWindow cardInfoWindow) {
        window = cardInfoWindow;
    }
}
