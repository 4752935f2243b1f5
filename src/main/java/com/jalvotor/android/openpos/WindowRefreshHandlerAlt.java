/*
 * Dialog callback that returns the container to window 0 on any message;
 * handlePayForTenpayNetOrderCommand uses it when easyPayOkJumpWay is 2.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WindowRefreshHandlerAlt extends Handler{
	final PayCenterConfirmWindow window;

    WindowRefreshHandlerAlt(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void handleMessage(Message msg) {
    	window.mainWindowContainer.goToWindow(0, true);
    }
}
