/*
 * Offers a Device's currentNfcBindTdCode to a nearby NFC peer through the Android Beam push
 * callbacks of the given activity. The constructor registers the callbacks only when a default
 * adapter exists and is enabled. The message callback reads the code again on every push, so
 * changes to the Device field after construction are picked up. An empty or null code shows a
 * dialog instead of sending anything, and each completed push shows a toast.
 */
package com.jalvotor.android.phone;

import android.app.Activity;
import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.widget.Toast;

import com.jalvotor.android.openpos.CommonUtils;
import com.ixdevo.android.leshua.Device;

public class NfcContent {

    private NfcAdapter mNfcAdapter;

    Activity mActivity;
    Device device;

    public NfcContent(Device device, Activity mainWindowContainer)
    {
        // The activity is stored before the adapter lookup because the lookup and both
        // registrations need it.
        mActivity = mainWindowContainer;
        this.device = device;
        mNfcAdapter = NfcAdapter.getDefaultAdapter(mActivity);
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            // Any exception during registration is printed and swallowed, so the object still
            // constructs, just without callbacks.
            try
            {
                mNfcAdapter.setNdefPushMessageCallback(NdefMessageCallback, mActivity);
                mNfcAdapter.setOnNdefPushCompleteCallback(ndefPushCompleteCallback, mActivity);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a custom MIME type encapsulated in an NDEF record
     */
    final NdefRecord createMimeRecord(String mimeType, byte[] payload) {
        // getBytes without a charset encodes with the platform default charset, and the record
        // gets an empty id.
        byte[] mimeBytes = mimeType.getBytes();

        NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                mimeBytes, new byte[0], payload);
        return mimeRecord;
    }

    /**
     * Java runs field initializers before the constructor body, so this callback is already
     * non-null when the constructor registers it.
     */
    NfcAdapter.CreateNdefMessageCallback NdefMessageCallback = new NfcAdapter.CreateNdefMessageCallback() {

        @Override
        public NdefMessage createNdefMessage(NfcEvent arg0) {

            // The code is read at push time, so an empty string counts the same as null and sends
            // nothing.
            if(device.currentNfcBindTdCode != null
                    && !device.currentNfcBindTdCode.equals(""))
            {
                NdefMessage msg = new NdefMessage(
                        new NdefRecord[] {
                                createMimeRecord(
                                        "application/com.ixdevo.lepass", device.currentNfcBindTdCode.getBytes())
                        });
                return msg;
            }
            else
            {
                // Shows a fixed message through CommonUtils, and returning null tells the adapter
                // there is no message to push for this event.
                CommonUtils.showServerBusyDialogQuiet((Context) mActivity, "\u8be5\u7528\u6237\u6682\u672a\u7ed1\u5b9aNFC\u652f\u4ed8\u529f\u80fd");
                return null;
            }
        }
    };

    /**
     * Implementation for the OnNdefPushCompleteCallback interface
     */
    NfcAdapter.OnNdefPushCompleteCallback ndefPushCompleteCallback = new NfcAdapter.OnNdefPushCompleteCallback() {
        @Override
        public void onNdefPushComplete(NfcEvent arg0) {
            // Runs only after the peer has received the message built above.
            Toast.makeText(mActivity, "Message sent!", Toast.LENGTH_LONG).show();
        }

    };

}
