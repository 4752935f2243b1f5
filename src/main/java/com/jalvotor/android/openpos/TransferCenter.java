/*
 * Transfer form window that looks up its fields in mainWindowContainer, routes button clicks
 * through mainWindowContainer as the listener, and attaches text watchers to the card and phone
 * fields. doClick handles only the system-contact button, which launches a contact picker under
 * request code 1 or 2. handleActivityResult reads the chosen contact's number by the matching
 * route and strips a leading "+" and then a leading "86". It writes the result to receiverTelNum,
 * which in turn fires ReceiverTelWatcherMode1.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class TransferCenter extends BaseWindow {

	/**
	 * Unlike the other views, receiverCardNum and receiverTelNum are package-private, because
	 * ReceiverTelWatcherMode2 and ReceiverTelWatcherMode1 read these fields directly.
	 */
	EditText receiverCardNum;
	private EditText confirmReceiverCardNum;
	private Button selectReceiverBankButton;
	private EditText receiverName;
	private EditText transferAmount;
	EditText receiverTelNum;
	private Button sendButton;
	private Button transferAmountButton;
	private ImageButton systemContactButton;
	private ImageButton sendFreeMsgButton;
	private Button cancelButton;

	/**
	 * Request code 1 pairs with the legacy People picker and code 2 with the ContactsContract
	 * picker; handleActivityResult switches on these codes.
	 */
	private static final int REQUEST_PICK_CONTACT = 1;
	private static final int REQUEST_PICK_CONTACT_URI = 2;

	public TransferCenter(Context c, MainWindowContainer mainWindowContainer) {
		super(c, mainWindowContainer, R.layout.transfer_center);
	}

	@Override
	public void initWindow() {
		// Every view field stays null until these lookups run, so initWindow must run before
		// bindClickListeners or any callback that uses the fields.
		receiverCardNum = (EditText) mainWindowContainer
				.findViewById(R.id.input_receiver_card_num);
		confirmReceiverCardNum = (EditText) mainWindowContainer
				.findViewById(R.id.input_confirm_receiver_card_num);
		selectReceiverBankButton = (Button) mainWindowContainer
				.findViewById(R.id.select_receiver_bank);
		receiverName = (EditText) mainWindowContainer
				.findViewById(R.id.input_receiver_name);
		transferAmount = (EditText) mainWindowContainer
				.findViewById(R.id.input_transfer_amount);
		receiverTelNum = (EditText) mainWindowContainer
				.findViewById(R.id.input_receiver_tel_num);
		sendFreeMsgButton = (ImageButton) mainWindowContainer
				.findViewById(R.id.select_send_free_msg_receiver);
		systemContactButton = (ImageButton) mainWindowContainer
				.findViewById(R.id.system_contact);
		transferAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonTransferAmount);
		sendButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonTransferTime);
		cancelButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonTransferRecord);
		bindClickListeners();
	}

	private void bindClickListeners() {
		sendButton.setOnClickListener(mainWindowContainer);
		sendFreeMsgButton.setOnClickListener(mainWindowContainer);
		systemContactButton.setOnClickListener(mainWindowContainer);
		transferAmountButton.setOnClickListener(mainWindowContainer);
		cancelButton.setOnClickListener(mainWindowContainer);
		selectReceiverBankButton.setOnClickListener(mainWindowContainer);
		// addTextChangedListener adds a watcher rather than replacing one, so calling initWindow
		// twice would leave two watchers on each field.
		receiverCardNum
				.addTextChangedListener(new ReceiverTelWatcherMode2(this));
		receiverTelNum
				.addTextChangedListener(new ReceiverTelWatcherMode1(this));
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.system_contact:
			// ContactsContract exists from API level 5. Older systems pick from the legacy People
			// table under request code 1.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
				pickContactFromSystem();
			} else {
				Intent it = new Intent();
				it.setAction(Intent.ACTION_PICK);
				Uri uri = Contacts.People.CONTENT_URI;
				it.setData(uri);
				mainWindowContainer.startActivityForResult(it,
						REQUEST_PICK_CONTACT);
			}
			break;
		default:
			break;
		}
	}

	private void pickContactFromSystem() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		mainWindowContainer.startActivityForResult(intent,
				REQUEST_PICK_CONTACT_URI);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Case 1 checks only for a null intent, while case 2 checks the result code first, so a
		// cancelled pick under code 2 returns before the intent is touched.
		switch (requestCode) {
		case REQUEST_PICK_CONTACT:
			if (intent != null) {
				Uri result = intent.getData();
				String contactId = result.getLastPathSegment();

				String tel = lookupPhoneById(contactId);

				if (tel == null || tel.equals("")) {
					return;
				}

				// For example, "+8612345678901" loses the "+" to become "8612345678901", then
				// loses "86" to become "12345678901". The "86" strip also applies when no "+" was
				// present.
				if (tel.startsWith("+"))
					tel = tel.substring(1, tel.length());

				if (tel.startsWith("86"))
					tel = tel.substring(2, tel.length());

				receiverTelNum.setText(tel);
			} else {
				return;
			}
			break;
		case REQUEST_PICK_CONTACT_URI:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			Uri contactUri = intent.getData();
			if (contactUri != null) {
				// managedQuery ties the cursor's lifetime to the activity, so it is not closed
				// here, unlike the cursors opened through getContentResolver.
				Cursor cursor = mainWindowContainer.managedQuery(contactUri,
						null, null, null, null);
				// An empty result leaves receiverTelNum unchanged.
				if (!cursor.moveToFirst()) break;

				String tel = readPhoneFromCursor(cursor);

				if (tel == null || tel.equals("")) {
					break;
				}

				if (tel.startsWith("+"))
					tel = tel.substring(1, tel.length());

				if (tel.startsWith("86"))
					tel = tel.substring(2, tel.length());

				receiverTelNum.setText(tel);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns the NUMBER column of the first People row whose _id matches. It returns "" when no
	 * row matches or the query throws, and the finally block closes the cursor whenever it was
	 * opened.
	 */
	private String lookupPhoneById(String contactId) {
		Cursor phones = null;
		String strContactNumber = "";
		try {
			phones = mainWindowContainer.getContentResolver().query(
					Contacts.People.CONTENT_URI, null, "_id=?",
					new String[] { contactId }, null);
			if (phones.moveToFirst()) {
				// 获取联系人电话号码
				strContactNumber = phones.getString(phones
						.getColumnIndex(Contacts.People.NUMBER));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phones != null) {
				phones.close();
			}
		}

		return strContactNumber;
	}

	@SuppressWarnings("deprecation")
	private String readPhoneFromCursor(Cursor cursor) {
		String phoneNumber = "";

		// Holds the HAS_PHONE_NUMBER value of the current contact row; a value of zero skips the
		// phone query and returns "".
		int hasPhotoIndex = cursor
				.getInt(cursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		if (hasPhotoIndex > 0) {
			// Photo._ID resolves to the _id column, so this is the contact's own id, used to
			// filter phone rows by CONTACT_ID.
			String contactId = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.Photo._ID));
			// 获取联系人的电话号码
			// 根据contactId到数据库中查询手机号
			Cursor phoneCursor = mainWindowContainer.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { contactId }, null);
			if (phoneCursor.moveToFirst()) {
				while (!phoneCursor.isAfterLast()) {
					// 获取联系人的手机号
					int phoneNumberIndex = phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int phoneType = phoneCursor
							.getInt(phoneCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String number = phoneCursor.getString(phoneNumberIndex);
					// Only TYPE_MOBILE rows are kept, and each one overwrites the last. With rows
					// home, mobile A, mobile B the result is B, and a contact with no mobile row
					// gives "".
					switch (phoneType) {
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						phoneNumber = number;
						break;
					default:
						break;
					}
					// 下一条数据
					phoneCursor.moveToNext();
				}
			}
			if (!phoneCursor.isClosed()) {
				phoneCursor.close();
			}
		}
		return phoneNumber;
	}
}
