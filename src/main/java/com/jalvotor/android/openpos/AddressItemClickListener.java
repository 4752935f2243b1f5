/*
 * Item-click listener for the address manager's list that returns the tapped address to the
 * previous window, but only while the manager's chooseMode is 1.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.DeliveryAddressBean;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
		final DeliveryAddressManager manager;

		AddressItemClickListener(DeliveryAddressManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int i,
				long l) {
			// Any position outside the current addresses list, such as a footer row, is ignored,
			// and so is every tap while chooseMode is not 1.
			if (i >= 0 && i < manager.addresses.size()
					&& DeliveryAddressManager.chooseMode == 1) {
				DeliveryAddressBean addressbean = new DeliveryAddressBean();
				addressbean = manager.addresses.get(i);
				Log.d(DeliveryAddressManager.TAG, (new StringBuilder("onItemClick/index=")).append(i)
						.toString());
				// The pending address and the return flag are set before the back navigation runs,
				// so they are already in place when it happens.
				manager.mainWindowContainer.setPendingObject(addressbean);
				// 指示从地址窗口返回
				SubmitOrderWindow.returningFromAddress = true;
				manager.mainWindowContainer.handleBackKey();
			}
		}
	}
