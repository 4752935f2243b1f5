/*
 * Runs the window's enableNfcPush on a new background thread instead of the caller's thread.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

class NfcSendThread extends Thread{
    final NfcPayCenterWindow window;

    NfcSendThread(NfcPayCenterWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.enableNfcPush();
    }
}
