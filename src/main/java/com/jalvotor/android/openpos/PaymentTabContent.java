package com.jalvotor.android.openpos;

import android.content.Context;

/**
 * Base of the pay-flow screens (balance readers, PIN pad, NFC pay, pay settings) hosted by
 * MainWindowContainer; a BaseWindow that takes its layout from the subclass.
 */
public class PaymentTabContent extends BaseWindow {

	public PaymentTabContent(Context context, MainWindowContainer container, int tabResources) {
		super(context, container, tabResources);
	}
}
