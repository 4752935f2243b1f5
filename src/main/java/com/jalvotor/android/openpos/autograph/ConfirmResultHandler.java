/*
 * Receives the cancel-confirmation dialog result for ConfirmAutographWindow.
 */
package com.jalvotor.android.openpos.autograph;

import android.os.Handler;
import android.os.Message;

class ConfirmResultHandler extends Handler{
    final ConfirmAutographWindow outer;
    ConfirmResultHandler(ConfirmAutographWindow context){
        this.outer = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 routes by the device's store application ID through routeByErrorCode; message
        // 0 and any other code leave the window as it is.
        switch (msg.what) {
            case 0:
                break;
            case 1:
                outer.routeByErrorCode(outer.device.getStoreApplicationID());
                break;
        }
    }

}
