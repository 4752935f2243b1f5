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
        if(window.device.bankInfoItem.tdCode == null || window.device.bankInfoItem.tdCode.equals(""))
            window.device.bankInfoItem.tdCode = "td code is null";
        NdefMessage ndefMessage = new NdefMessage(
                new NdefRecord[]{window.createNdefRecord(
                        "application/com.ixdevo.lepass",
                        window.device.bankInfoItem.tdCode.getBytes())
                });
        return ndefMessage;
    }
}
