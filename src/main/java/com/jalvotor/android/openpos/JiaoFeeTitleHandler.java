/*
 * Sets the fee window's title to the message's text; msg.obj must be a String or the cast throws.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class JiaoFeeTitleHandler extends Handler {
    final WebViewJiaoFee owner;

    JiaoFeeTitleHandler(WebViewJiaoFee p0) {
        owner = p0;
    }

    @Override
    public void handleMessage(Message msg) {
        String s = (String)msg.obj;
        owner.textViewTitle.setText(s);
    }
}
