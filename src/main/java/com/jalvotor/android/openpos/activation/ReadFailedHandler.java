/*
 * Closes the adaptation dialog and stops the flow for every message from the "connection failed"
 * dialog; the what value does not change the result.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class ReadFailedHandler extends Handler {
    final VolumeHandler owner;


    ReadFailedHandler(VolumeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            ;
        }

        this.owner.owner.closeDialogAndStop();
    }
}
