/*
 * Passes a code found by the SMS broadcast to the top tab's content through autoFillMobileCode;
 * when no tab is open the code is dropped.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.openpos.BroadcastReceiver.SMSCodeBroadcast;

class SmsCodeFillListener implements SMSCodeBroadcast.CodeListener {
	final MainWindowContainer container;
	SmsCodeFillListener(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void onCodeFound(String code) {
		
		if (!container.tabStack.isEmpty()) {
			int tabCount = container.tabStack.size();
			int index = tabCount - 1;
			TabItem item = container.tabStack.get(index);
			item.mTabContent.autoFillMobileCode(code);
		}
		
	}
	
}
