/*
 * On any message, reopens window 0; when CardBagPayLoginWindow reports another card locked, it
 * also logs and dispatches a failed result with code -3001 and the device's error message and tip
 * through BillNotifier.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.logging.core.HttpLogger;
import com.jalvotor.android.reconstruct.observer.BillNotifier;

class CardBagLoginErrorHandler2 extends Handler {
	final MainWindowContainer container;
	final int errorCode;
	CardBagLoginErrorHandler2(MainWindowContainer container, int errorCode){
		this.container = container;
		this.errorCode = errorCode;
	}
	@Override
	public void handleMessage(Message msg) {
		container.reopenWindow(0, true);
		
		// Without the locked flag only the window reopens and no result is dispatched.
		if (CardBagPayLoginWindow.otherCardLocked) {
			if (HttpLogger.isLoggable()) {
				HttpLogger.log("CardBagLoginForCardBagPay", 2, "handleCardBagLoginCommand() is called,-3001 and errorcode:"+errorCode+",error msg:"+container.device.error_msg+container.device.error_tip);
			}
			BillNotifier.getInstance().dispatchResult(false, -3001, container.device.error_msg + container.device.error_tip);
		}
	}

}
