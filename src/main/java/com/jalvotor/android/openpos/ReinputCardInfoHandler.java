/*
 * Dialog callback that passes -8999999 to the window's card re-input handling, the same code that
 * chose this handler in handlePayForTenpayNetOrderCommand.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ReinputCardInfoHandler extends Handler{
	final PayCenterConfirmWindow window;

    ReinputCardInfoHandler(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void handleMessage(Message msg) {
    	window.handleNeedReinputCardInfoForTenpayNetOrderError(-8999999);
    }
}
