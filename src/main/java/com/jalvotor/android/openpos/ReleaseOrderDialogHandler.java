/*
 * Handles the answer to the leave-payment dialog from doSubContentBack. Only what 1 acts: it
 * switches to the net pre-order window and flags that a new pre-order must be created.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ReleaseOrderDialogHandler extends Handler {
    final PayCenterConfirmWindow window;

    ReleaseOrderDialogHandler(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	window.mainWindowContainer.goToWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
        	window.device.bNeedCreateUserNetPreordainOrder=true;
        	// useLastOrderInfo becomes true exactly when isQueryOraderTab is false.
        	window.device.useLastOrderInfo=window.device.isQueryOraderTab?false:true;
            break;
        }
    }
}
