/*
 * Dismisses the activation window's current connectingDialog on any message, reached through
 * DeviceIdHandler.owner; the field itself is left set.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler {
    final DeviceIdHandler owner;


    DismissDialogHandler(DeviceIdHandler handler) {
        this.owner = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.owner.connectingDialog.dismiss();
    }
}
