/*
 * Top-bar listener for the address editor window: the left button goes back through the shared
 * container's back handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class AddressEditTopBarListener implements TopBarClickListener {
		final DeliveryAddressEditor editor;

		AddressEditTopBarListener(DeliveryAddressEditor editor)
		{
			super();
			this.editor = editor;
		}

		@Override
		public void leftBtnClick()
		{
			editor.mainWindowContainer.handleBackKey();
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
