/*
 * Called by the NFC adapter once a push has finished. It posts code 1 to the window's handler so
 * the reaction runs on that handler's thread, not on the NFC callback thread.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NdefPushCompleteListener implements NfcAdapter.OnNdefPushCompleteCallback{
    final NfcPayCenterWindow window;

    NdefPushCompleteListener(NfcPayCenterWindow window) {
        this.window = window;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        window.handler.obtainMessage(1).sendToTarget();
    }
}
