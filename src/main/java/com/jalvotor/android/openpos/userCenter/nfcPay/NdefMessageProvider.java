/*
 * Builds the NDEF message that Android pushes over NFC for the pay window. It is a single record
 * of the application MIME type whose payload is the device's tdcode as bytes in the platform
 * default charset.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NdefMessageProvider implements NfcAdapter.CreateNdefMessageCallback{
    final NfcPayCenterWindow window;

    NdefMessageProvider(NfcPayCenterWindow window) {
        this.window = window;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        // A null or empty tdcode returns null, so the platform pushes no message.
        if(window.device.bankInfoItem.tdcode == null || window.device.bankInfoItem.tdcode.equals(""))
            return null;
        NdefMessage ndefMessage = new NdefMessage(
                new NdefRecord[]{window.createNdefRecord(
                        "application/com.ixdevo.lepass",
                        window.device.bankInfoItem.tdcode.getBytes())
                });
        return ndefMessage;
    }
}
