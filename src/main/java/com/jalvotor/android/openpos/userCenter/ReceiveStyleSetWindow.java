/*
 * Receive-style settings window that inflates the user_receive_style_set layout. On init it
 * attaches a listener to its top bar so the left button goes back; clicks that reach doClick do
 * nothing.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReceiveStyleSetWindow extends PaymentTabContent {


	public ReceiveStyleSetWindow(Context mainContext,
			MainWindowContainer mainWindowContainer) {
		super(mainContext, mainWindowContainer, R.layout.user_receive_style_set);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ReceiveStyleSetTopBarListener(this));
	}

	@Override
	public void doClick(int viewId) {
		
	}

}
