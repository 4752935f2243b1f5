/*
 * Dialog callback that returns the container to window 0 on any message; handleInputCardResult
 * uses it for general failures.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WindowRefreshHandler extends Handler{
	final PayCenterConfirmWindow window;

    WindowRefreshHandler(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void handleMessage(Message msg) {
    	window.mainWindowContainer.goToWindow(0, true);
    }
}
