/*
 * Lets the user pick a contact and reads back a phone number. callApi5Contacts opens the system
 * contact picker through the container activity. The contact URI it returns is later passed to
 * getContactPhone. That method checks whether the contact has any number, looks up its phone rows
 * by contact id, and returns the mobile number if one exists, otherwise the last number read, or
 * "" when there is none.
 */
package com.jalvotor.android.phone;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.jalvotor.android.openpos.MainWindowContainer;

public class CallContact {
	MainWindowContainer mainWindowContainer;
	
	public CallContact(MainWindowContainer mainWindowContainer){
		this.mainWindowContainer = mainWindowContainer;
	}

	public void callApi5Contacts(int requestCode) {
		try {

			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// The picked contact comes back to the container's onActivityResult with this
			// requestCode. Launch failures are only printed.
			mainWindowContainer.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 public String getContactPhone(Uri uri) {

		String NumberStr = "";
		String contactId = "";
		Cursor phoneCursor = null;
		
		// managedQuery ties the cursor's lifecycle to the container activity, so this cursor is
		// not closed here.
		Cursor cursor = mainWindowContainer.managedQuery(uri, null, null, null, null);
		// If the URI matches no row, "" is returned.
		if (!cursor.moveToFirst()) return "";
		if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
			//取得联系人ID
			int contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			contactId = cursor.getString(contactIdIndex);
			// 取得电话信息
			phoneCursor = mainWindowContainer.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			
			// Each row overwrites NumberStr, and the loop stops at the first mobile type. Rows
			// home then mobile give the mobile number; a single work row gives the work number.
			if(phoneCursor.moveToFirst()){
				while (phoneCursor.isAfterLast() == false) {
				  int index = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				  int typeindex = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				  NumberStr = phoneCursor.getString(index);

				  if(typeindex == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)				  	
					  break;
				  phoneCursor.moveToNext();
				  }
		
				  if (!phoneCursor.isClosed()) {  
					  phoneCursor.close();  
				  }  
				  return NumberStr;
			}
			// If the contact has no phone rows, the cursor is closed and execution falls through
			// to "".
			phoneCursor.close();
		}
		
		return "";
	}
}
