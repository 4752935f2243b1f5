/*
 * Pushes a text message over Android Beam from the given container and reports each completed push
 * to a Handler. The constructor registers both callbacks only when a default adapter exists and is
 * enabled. setSendMessage stores the text in mSendMessage, and the message callback reads it on
 * every push and wraps it as one record of MIME type application/com.jalvotor.android. After
 * delivery, the complete callback sends MESSAGE_SENT to the handler given at construction.
 */
package com.jalvotor.android.phone;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.Time;

import com.jalvotor.android.openpos.MainWindowContainer;

import java.io.UnsupportedEncodingException;

public class NfcManager {

	/**
	 * NFC adapter
	 */
	NfcAdapter mNfcAdapter;

	/**
	 * NFC send message
	 */
	String mSendMessage;

	/**
	 * parent handler
	 */
	Handler mHandler;

	/** send message success **/
	public static final int MESSAGE_SENT = 1;

	public NfcManager(Context context, MainWindowContainer container, Handler _mHandler){

		mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
		// The handler is stored even when NFC is missing or off, though it is then never used
		// because no callback is registered.
		mHandler = _mHandler;
		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {

			mNfcAdapter.setNdefPushMessageCallback(NdefMessageCallback, container);
			mNfcAdapter.setOnNdefPushCompleteCallback(ndefPushCompleteCallback, container);
		}
	}

	/**
	 * Creates a custom MIME type encapsulated in an NDEF record
	 */
	public NdefRecord createMimeRecord(String mimeType, byte[] payload) {

		byte[] mimeBytes = null;
		try {
			// If the exception is thrown, its trace is printed and mimeBytes stays null when
			// passed to NdefRecord.
			mimeBytes = mimeType.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
				mimeBytes, new byte[0], payload);
		return mimeRecord;
	}

	/**
	 * Implementation for the CreateNdefMessageCallback interface
	 */
	NfcAdapter.CreateNdefMessageCallback NdefMessageCallback = new NfcAdapter.CreateNdefMessageCallback() {
		@Override
		public NdefMessage createNdefMessage(NfcEvent event) {

			Time time = new Time();
			time.setToNow();
			// The placeholder is written back into mSendMessage, so it stays until setSendMessage
			// replaces it.
			if (mSendMessage == null || mSendMessage.equals("")) {
				mSendMessage = "Message is null";
			}
			// The payload uses the platform default charset, unlike the MIME type, which is
			// encoded as US-ASCII.
			NdefMessage msg = new NdefMessage(new NdefRecord[] {
					createMimeRecord("application/com.jalvotor.android",
							mSendMessage.getBytes())
			});
			return msg;

		}
	};

	/**
	 * send message complete callback
	 */
	NfcAdapter.OnNdefPushCompleteCallback ndefPushCompleteCallback = new NfcAdapter.OnNdefPushCompleteCallback() {
		@Override
		public void onNdefPushComplete(NfcEvent arg0) {
			// obtainMessage ties the message to mHandler, so sendToTarget delivers a bare
			// MESSAGE_SENT with no arguments or object.
			mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
		}

	};

	/**
	 * Decodes the first record's payload with the default charset. It expects the intent to carry
	 * at least one NDEF message with at least one record.
	 */
	private String processIntent(Intent intent) {

		// This returns null when the extra is absent, and indexing it then throws
		// NullPointerException.
		Parcelable[] rawMsgs = intent
				.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		// payload of the first record of the first message
		NdefMessage msg = (NdefMessage) rawMsgs[0];
		return new String(msg.getRecords()[0].getPayload());
	}

	/**
	 * set send message
	 * 
	 * @param message
	 */
	public void setSendMessage(String message) {

		mSendMessage = message;
	}
}
