/*
 * On any message, swaps the current dialog for a "connecting" dialog and starts a timeout. It then
 * opens the card-read thread with usage type 2 so the reader's serial number reaches the window's
 * readSnHandler. It reaches the window through VolumeHandler.owner and repeats the same connect
 * sequence VolumeHandler runs after a successful full adaptation.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.Timer;

class ConnectingHandler extends Handler {
    final VolumeHandler owner;


    ConnectingHandler(VolumeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Same guard as elsewhere: only a live container's dialog is dismissed, and the field is
        // nulled so the new dialog replaces it.
        if(this.owner.owner.connectingDialog != null && this.owner.owner.mainWindowContainer != null && !this.owner.owner.mainWindowContainer.isFinishing()) {
            this.owner.owner.connectingDialog.dismiss();
            this.owner.owner.connectingDialog = null;
        }

        this.owner.owner.connectingDialog = new CommonChooseDialog(this.owner.owner.mainWindowContainer, R.layout.connecting_device2);
        this.owner.owner.connectingDialog.show();
        // Timer(true) runs as a daemon, so a pending timeout does not keep the process alive;
        // CardReaderTimeoutTask fires after device.connectWaitTime milliseconds unless
        // cancelTimers runs first.
        this.owner.owner.timeoutTimer = new Timer(true);
        this.owner.owner.timeoutTask = this.owner.owner.new CardReaderTimeoutTask();
        this.owner.owner.timeoutTimer.schedule(this.owner.owner.timeoutTask, this.owner.owner.device.connectWaitTime);
        // USAGE_TYPE is static and set before open, and the serial-number handler is registered
        // right after, so the thread's results reach readSnHandler.
        LeposReadCardThread.USAGE_TYPE = 2;
        LeposReadCardThread.open(this.owner.owner.device.yeahkadevice);
        LeposReadCardThread.setReadSnHandler(this.owner.owner.readSnHandler);
    }
}
