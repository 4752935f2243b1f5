/*
 * Confirm handler of the 激活成功 dialog: it goes back one tab, or two when device.bNeedBackOnce is
 * set (clearing the flag first), then restores the pending window.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class  GuaGuaActivateHandler extends Handler{

		final GuaGuaInputWindow owner;
		
		GuaGuaActivateHandler(GuaGuaInputWindow win){
			super();
			owner = win;
		}
		
		@Override
		public void handleMessage(Message msg) {	
			
			if (owner.device.bNeedBackOnce) {
				owner.device.bNeedBackOnce = false;
				owner.mainWindowContainer.goBackTab();
			}
			owner.mainWindowContainer.goBackTab();
			owner.mainWindowContainer.restorePendingWindow();
		}
}
