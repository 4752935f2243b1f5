/*
 * Handler bound to CardInfoWindow2 and passed to its one-button error dialog; handleMessage takes
 * no action on any message.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CardInfoHandler2 extends Handler {
    // 所在的类
    final CardInfoWindow2 outer;

    CardInfoHandler2(CardInfoWindow2 activity) {
        this.outer = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
