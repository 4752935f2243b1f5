/*
 * Top-bar listener for the address manager window: the left button goes back through the
 * container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class AddressManagerTopBarListener implements TopBarClickListener {
		final DeliveryAddressManager manager;

		AddressManagerTopBarListener(DeliveryAddressManager addressmanager)
		{
			super();
			manager = addressmanager;
		}

		@Override
		public void leftBtnClick()
		{
			manager.mainWindowContainer.handleBackKey();
		}

		@Override
		public void rightBtn1Click()
		{
		}

		@Override
		public void rightBtn2Click()
		{
		}
	}
