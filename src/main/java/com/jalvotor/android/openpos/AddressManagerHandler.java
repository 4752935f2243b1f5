/*
 * Handler given to the address list adapter. Each message carries the action in what and the row
 * index in arg1: delete asks for confirmation, and edit opens the editor on that row's address.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvotor.android.data.DeliveryAddressBean;

class AddressManagerHandler extends Handler {
		final DeliveryAddressManager manager;

		AddressManagerHandler(DeliveryAddressManager addressmanager) {
			super();
			manager = addressmanager;
		}

		@Override
		public void handleMessage(Message message) {
			int i = message.arg1;
			switch (message.what) {
			case DeliveryAddressManager.ACTION_DELETE:
				manager.confirmDelete(i);
				break;
			case DeliveryAddressManager.ACTION_EDIT:
				DeliveryAddressBean addressbean = new DeliveryAddressBean();
				addressbean = manager.addresses.get(i);
				Log.d(DeliveryAddressManager.TAG, (new StringBuilder("onItemClick/index=")).append(i)
						.toString());
				manager.mainWindowContainer.setPendingObject(addressbean);
				// The editor reads these statics in its constructor, so they must be set before
				// changeWindow creates it. Here entryMode 2 marks the address manager as the
				// caller.
				DeliveryAddressEditor.editMode = true;
				DeliveryAddressEditor.entryMode = 2;
				manager.mainWindowContainer.changeWindow(
						MainWindowContainer.WINDOWID_DELIVERY_ADDRESS, true);
				break;
			}
		}
	}
