/*
 * Backs the transfer form: initWindow looks up the card, bank, name, amount and phone views, and
 * initListener attaches handlers. All six buttons report clicks to mainWindowContainer; doClick
 * handles the contact button by launching a contact picker, choosing the ContactsContract picker
 * above API 4 and the legacy Contacts.People picker otherwise. handleActivityResult then reads the
 * picked contact's number through the matching helper, strips a leading + and 86, and writes it
 * into the phone field. Two text watchers pass edits of the card number and phone fields to
 * showEditText for reformatting.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;

public class TransferCenter extends TabContent {

    private Button mTransferTime;
    private EditText mInputReceiveCardNum;
    private EditText mConfirmReceiveCardNum;
    private Button mSelectReceiverBank;
    private EditText mInputReceiverName;
    private EditText mInputTransferAmount;
    EditText mInputReceiverTelNum;
    private ImageButton mGetFreeMsg;
    private ImageButton mContact;
    private Button mDoTransferAmount;
    private Button mDoTransferRecord;

    @Override
    public void doClick(int id) {
        switch (id) {
        case R.id.trans_transfer_phone_call://联系人
        	// DONUT is API 4, and ContactsContract exists only from API 5, so older systems fall
        	// back to the People URI and the other request code.
        	int systemversion = Build.VERSION.SDK_INT;
        	if(systemversion > Build.VERSION_CODES.DONUT) callApi5Contacts();
        	else{
        		Intent it = new Intent();  
                it.setAction(Intent.ACTION_PICK);  
                it.setData(Contacts.People.CONTENT_URI);
                mainWindowContainer.startActivityForResult(it, REQUEST_CONTACT_API_4); 
        	}
            break;
        }
    }
    
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
    	switch(requestCode){
    	 case REQUEST_CONTACT_API_4:
    		 // A null intent, as when the picker is cancelled, ends handling here.
    		 if(data == null) break;
    		 // The last path segment of the picked People URI is the row id that
    		 // getPhoneContactApi4 matches against _id.
    		 String contentId = data.getData().getLastPathSegment();
    		 String tel = getPhoneContactApi4(contentId);
    		 if(tel == null || tel.equals("")) break;
			//电话号码中去除 +86  86
			if (tel.startsWith("+")){
				tel = tel.substring(1, tel.length());
			}
			if(tel.startsWith("86")){
				tel = tel.substring(2, tel.length());
			}
    		 mInputReceiverTelNum.setText(tel);
    		 break;
    	case REQUEST_CONTACT_API_5:
            // Any other result code leaves the phone field unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Uri result = data.getData();
                if (result != null) {   
                    // managedQuery hands the cursor to the activity's lifecycle, so it is not
                    // closed here; an empty result ends handling before getContactPhoneApi5 reads
                    // any column.
                    Cursor cursor = mainWindowContainer.managedQuery(result, null, null, null, null);
                    if (!cursor.moveToFirst()) break;
                    String phone = getContactPhoneApi5(cursor);
                    if(phone == null || phone.equals("")) break;
        			//电话号码中去除 +86  86
        			if (phone.startsWith("+")){
        				phone = phone.substring(1, phone.length());
        			}
        			if(phone.startsWith("86")){
        				phone = phone.substring(2, phone.length());
        			}
        			mInputReceiverTelNum.setText(phone);
                }
            }
    	}
    }
    
    /**
     * The result arrives in handleActivityResult under REQUEST_CONTACT_API_5, where data.getData()
     * is the picked contact's URI.
     */
    private void callApi5Contacts(){
    	Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);  
    	mainWindowContainer.startActivityForResult(intent, REQUEST_CONTACT_API_5);  
    }
    
    //获取联系人电话号码  API 4 及以下使用
    private String getPhoneContactApi4(String contactId) {   
        // Returns "" when no row matches or the query fails; a null cursor makes moveToFirst
        // throw, which the catch absorbs, and finally closes any cursor that was opened.
        Cursor cursor = null;  
        String corresPhoneNumber = "";  
        try {   
            // 通过remoteContact与数据库取得数据 query(Uri, projection, selection, selectionArgs, sortOrder)   
            // contactId为被选中的联系人id   String[] projection,为查询结果中包含的列，当为null时，列出所有细栏   
            // selection,sortOrder分别为查询条件和排序条件，selectionArgs为查询参数  
                Uri RawContactUri = Contacts.People.CONTENT_URI;  
                String[] projection = null;  
                String selection = "_id=?";  
                String[] selectionArgs = new String[] {contactId };  
                String sortOrder = null;  
                cursor = mainWindowContainer.getContentResolver().query(RawContactUri, projection, selection,  
                        selectionArgs, sortOrder); 
                
                if (cursor.moveToFirst()) {   
                    corresPhoneNumber = cursor.getString(cursor  
                            .getColumnIndex(Contacts.People.NUMBER));  
                }   
        } catch (Exception e) {   
            e.printStackTrace();   
        } finally {   
            if (cursor != null) {   
                cursor.close();   
            }   
        }  
        return corresPhoneNumber;  
    }  
	//API 5 及以上使用，只取手机号码
	private String getContactPhoneApi5(Cursor cursor) { 
		// A HAS_PHONE_NUMBER of 0 skips the phone query and returns ""; otherwise every phone row
		// of the contact is scanned and only TYPE_MOBILE rows are kept, so a contact with only
		// home or work numbers also yields "".
		int phoneNum = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		String phoneResult = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = mainWindowContainer.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);
			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String phoneNumber = phone.getString(index);
					switch (typeindex) {
					// When several mobile rows exist, the last one read wins.
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						phoneResult = phoneNumber;
						break;
					}
				}
			}
			// The phone cursor is closed here whether or not any mobile row was found.
			if (!phone.isClosed()) {
				phone.close();
			}
		}
		return phoneResult;
			
	}

    private void initListener() {
        // mainWindowContainer is the OnClickListener for all six buttons; of their ids, only
        // trans_transfer_phone_call is handled in this class's doClick.
        mTransferTime.setOnClickListener(mainWindowContainer);
        mGetFreeMsg.setOnClickListener(mainWindowContainer);
        mContact.setOnClickListener(mainWindowContainer);
        mDoTransferAmount.setOnClickListener(mainWindowContainer);
        mDoTransferRecord.setOnClickListener(mainWindowContainer);
        mSelectReceiverBank.setOnClickListener(mainWindowContainer);

        mInputReceiveCardNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformatting is skipped once Util reports the trimmed text as already
                // '-'-separated; otherwise showEditText gets this change's before and count values
                // with the bank-card type.
                if(!Util.IsStringSeparated(mInputReceiveCardNum.getText().toString().trim(), '-')){
                    showEditText(mInputReceiveCardNum, before, count, EDIT_TEXT_TYPE_BANK);
                }
            }

        });
        mInputReceiverTelNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field follows the same pattern, using the mobile separation check and
                // EDIT_TEXT_TYPE_MOBILE.
                if(!Util.IsMobileStringSeparated(mInputReceiverTelNum.getText().toString().trim(), '-')){
                    showEditText(mInputReceiverTelNum, before, count, EDIT_TEXT_TYPE_MOBILE);
                }
            }

        });
    }

    public TransferCenter(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.trans_transfer);
    }

    /**
     * Request codes that tell handleActivityResult which picker returned: 1 for the People URI
     * path, 2 for ContactsContract.
     */
    private static final int REQUEST_CONTACT_API_4 = 1;
    private static final int REQUEST_CONTACT_API_5 = 2;
    @Override
    public void initWindow() {

        mInputReceiveCardNum = (EditText) mainWindowContainer.findViewById(R.id.trans_transfer_input_receive_card_num);
        mConfirmReceiveCardNum = (EditText) mainWindowContainer.findViewById(R.id.trans_transfer_confirm_receive_card_num);
        mSelectReceiverBank = (Button) mainWindowContainer.findViewById(R.id.trans_transfer_select_receive_bank);
        mInputReceiverName = (EditText) mainWindowContainer.findViewById(R.id.trans_transfer_receiver_name);
        mInputTransferAmount = (EditText) mainWindowContainer.findViewById(R.id.trans_transfer_amount);
        mInputReceiverTelNum = (EditText) mainWindowContainer.findViewById(R.id.trans_transfer_phone_number);
        mGetFreeMsg = (ImageButton) mainWindowContainer.findViewById(R.id.trans_transfer_free_msg);
        mContact = (ImageButton) mainWindowContainer.findViewById(R.id.trans_transfer_phone_call);
        mDoTransferAmount = (Button) mainWindowContainer.findViewById(R.id.trans_transfer_input_complete);
        mTransferTime = (Button) mainWindowContainer.findViewById(R.id.trans_transfer_time);
        mDoTransferRecord = (Button) mainWindowContainer.findViewById(R.id.trans_transfer_record);

        // Listeners are attached only after every view is looked up, since initListener
        // dereferences all of them.
        initListener();
    }
}
