/*
 * Shows the text carried by a message on the movie window's right button, on the handler's looper
 * thread.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CityTextHandler extends Handler {
    final WebViewMovie owner;

    CityTextHandler(WebViewMovie p0) {
        owner = p0;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.rightButton.setText((String)msg.obj);
    }
}
