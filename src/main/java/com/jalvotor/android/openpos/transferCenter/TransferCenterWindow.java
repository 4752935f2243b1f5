/*
 * Builds the card-to-card transfer form inside the MainWindowContainer layout. initWindow looks up
 * every view and then binds listeners. Six buttons send their clicks to the container. Text
 * watchers are attached to the card number and phone fields. doClick acts only on the contact
 * button and launches either the ContactsContract picker or the legacy People picker.
 * handleActivityResult reads a phone number from whichever picker answered, strips a leading '+'
 * and a leading "86", and writes the result into receiverTelEdit.
 */
package com.jalvotor.android.openpos.transferCenter;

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

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.BaseWindow;

/**
 * 卡转卡界面
 */
@SuppressWarnings("deprecation")
public class TransferCenterWindow extends BaseWindow {

	private EditText receiverNameEdit;
	private EditText transferAmountEdit;
	/**
	 * Package-private because PhoneTextWatcher reads cardNumberEdit directly.
	 */
	EditText cardNumberEdit;
	private EditText confirmCardNumberEdit;
	private Button selectBankButton;
	private Button transferAmountButton;
	private Button confirmButton;
	private Button nextButton;
	EditText receiverTelEdit;
	private ImageButton freeMsgButton;
	private ImageButton contactButton;
	/**
	 * The request code tells handleActivityResult which picker replied, and so which URI format
	 * and lookup to use.
	 */
	private static final int REQUEST_CONTACT_PICK = 1;// 旧版联系人选择
	private static final int REQUEST_CONTACTS_PROVIDER_PICK = 2;// 联系人Provider

	/**
	 * 构造方法 第一个参数是:applicationContext 第二个参数是:MainWindowContainer(主窗口)
	 */
	public TransferCenterWindow(Context applicationContext,
			MainWindowContainer mainWindowContainer) {
		super(applicationContext, mainWindowContainer,
				R.layout.transfer_center);
	}

	@Override
	public void initWindow() {
		cardNumberEdit = (EditText) mainWindowContainer
				.findViewById(R.id.input_receiver_card_num);
		confirmCardNumberEdit = (EditText) mainWindowContainer
				.findViewById(R.id.input_confirm_receiver_card_num);
		selectBankButton = (Button) mainWindowContainer
				.findViewById(R.id.select_receiver_bank);
		receiverNameEdit = (EditText) mainWindowContainer
				.findViewById(R.id.input_receiver_name);
		transferAmountEdit = (EditText) mainWindowContainer
				.findViewById(R.id.input_transfer_amount);
		receiverTelEdit = (EditText) mainWindowContainer
				.findViewById(R.id.input_receiver_tel_num);
		freeMsgButton = (ImageButton) mainWindowContainer
				.findViewById(R.id.select_send_free_msg_receiver);
		contactButton = (ImageButton) mainWindowContainer
				.findViewById(R.id.system_contact);
		transferAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonTransferAmount);
		confirmButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonTransferTime);
		nextButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonTransferRecord);

		// Must run after every findViewById above, because bindListeners dereferences each field.
		bindListeners();

	}

	private void bindListeners() {
		this.confirmButton.setOnClickListener(mainWindowContainer);
		this.freeMsgButton.setOnClickListener(mainWindowContainer);
		this.contactButton.setOnClickListener(mainWindowContainer);
		this.transferAmountButton.setOnClickListener(mainWindowContainer);
		this.nextButton.setOnClickListener(mainWindowContainer);
		this.selectBankButton.setOnClickListener(mainWindowContainer);
		this.cardNumberEdit.addTextChangedListener(new PhoneTextWatcher(this));
		this.receiverTelEdit.addTextChangedListener(new DashFormatWatcher(this));
	}

	@Override
	public void doClick(int viewId) {

		switch (viewId) {

		case R.id.system_contact:
			// Above DONUT (API 4), the ContactsContract picker is used. Older platforms fall back
			// to the People URI with REQUEST_CONTACT_PICK.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
				launchContactPicker();
			else {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_PICK);
				intent.setData(Contacts.People.CONTENT_URI);
				mainWindowContainer.startActivityForResult(intent, REQUEST_CONTACT_PICK);
			}
			break;

		}
	}

	private void launchContactPicker() {
		Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
		mainWindowContainer.startActivityForResult(intent, REQUEST_CONTACTS_PROVIDER_PICK);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		String contractId;
		String contractNumber = "";
		switch (requestCode) {
		// On the legacy path the contact id is the last path segment of the returned URI. Only a
		// null data intent is checked, not resultCode.
		case REQUEST_CONTACT_PICK:
			if (data != null) {
				Uri result = data.getData();
				contractId = result.getLastPathSegment();
				contractNumber = queryPhoneByContactId(contractId);
				if (contractNumber != null && !contractNumber.equals("")) {
					// Example: "+8612345" becomes "8612345" after the '+' is removed, then "12345"
					// once the leading "86" is dropped.
					if (contractNumber.startsWith("+")) {
						contractNumber = contractNumber.substring(1,
								contractNumber.length());
					}
					CharSequence s;
					if (contractNumber.startsWith("86"))
						s = contractNumber.subSequence(2,
								contractNumber.length());
					else
						s = contractNumber;
					receiverTelEdit.setText(s);
				} else {
					// An empty number leaves receiverTelEdit unchanged.
					return;
				}
			} else {
				return;
			}
			break;

		case REQUEST_CONTACTS_PROVIDER_PICK:
			// resultCode is checked before data is read, so a cancelled pick does nothing.
			if (resultCode == Activity.RESULT_OK) {
				Uri result = data.getData();
				if (result != null) {
					// managedQuery hands the cursor to the container activity to manage, so it is
					// not closed here.
					Cursor cursor = mainWindowContainer.managedQuery(result, null,
							null, null, null);
					// If the returned URI yields no row, the method stops and the phone field is
					// left unchanged.
					if (!cursor.moveToFirst()) break;
					contractNumber = readPhoneFromCursor(cursor);
					if (contractNumber != null && !contractNumber.equals("")) {
						if (contractNumber.startsWith("+")) {
							contractNumber = contractNumber.substring(1,
									contractNumber.length());
						}
						CharSequence s;
						if (contractNumber.startsWith("86"))
							s = contractNumber.subSequence(2,
									contractNumber.length());
						else
							s = contractNumber;
						receiverTelEdit.setText(s);
					}
				}
			}
			break;
		}

	}
	/*
	 * 根据联系人ID获取联系人电话
	 */
	private String queryPhoneByContactId(String contactId) {
		// Returns "" if no row matches or if any exception is thrown. The cursor is closed in
		// finally either way.
		Cursor phoneCusor = null;
		String phoneNumber = "";
		try {
			final String[] whereParams = new String[] { contactId };
			phoneCusor = mainWindowContainer.getContentResolver().query(Contacts.People.CONTENT_URI, null,
					"_id=?", whereParams, null);
			if (phoneCusor.moveToFirst()) {
				{
					// "number" is the phone column of the legacy People table.
					int column = phoneCusor.getColumnIndex("number");
					phoneNumber = phoneCusor.getString(column);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCusor != null)
				phoneCusor.close();
		}
		return phoneNumber;
	}

	/*
	 * 读取联系人的手机号码
	 */
	private String readPhoneFromCursor(Cursor cursor) {
		String phoneNumber = "";
		// Reads HAS_PHONE_NUMBER from the cursor's current row. The caller must already have moved
		// it to the first row.
		int haspnIndex = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

		if (cursor.getInt(haspnIndex) > 0) {// has phone number ?
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Phone data rows are selected by concatenating the contact id into the selection, not
			// by passing it as an argument.
			Cursor phones = mainWindowContainer.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);

			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int phoneFieldColumnIndex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
					int phoneType = phones
							.getInt(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String contactNumber = phones
							.getString(phoneFieldColumnIndex);
					// Every phone row is scanned. Each mobile-type row overwrites phoneNumber, so
					// the last mobile number wins. With no mobile row the method returns "".
					switch (phoneType) {
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						phoneNumber = contactNumber;
						break;
					default:
						break;
					}
					phones.moveToNext();
				}
			}
			if (!phones.isClosed()) {
				phones.close();
			}
		}
		return phoneNumber;
	}
}
