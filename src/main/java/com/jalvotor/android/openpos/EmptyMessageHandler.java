/*
 * Dialog callback that ignores its message, so the window stays as it was; handleInputCardResult
 * uses it for one error code.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler{
	final PayCenterConfirmWindow window;

    EmptyMessageHandler(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void handleMessage(Message msg) {
    }
}
