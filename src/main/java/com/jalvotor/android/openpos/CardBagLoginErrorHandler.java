/*
 * Runs after a card bag login error. It clears the typed password through inputKey(10) and sends
 * the container back a tab. When HTTP logging is on, it logs the stored error code. It then
 * dispatches a failed result with code -3001 and the device's error text to BillNotifier.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

import com.debug.logger.HttpLogger;

class CardBagLoginErrorHandler extends Handler
{
	final CardBagPayLoginWindow owner;
	final int errorCode;
	CardBagLoginErrorHandler(CardBagPayLoginWindow owner, int errorCode)
	{
		this.owner = owner;
		this.errorCode = errorCode;
	}
	public void handleMessage(android.os.Message msg) 
	{   
		owner.inputPassword = "";
    	owner.inputKey(10);
    	owner.mainWindowContainer.goBackTab();
		if(HttpLogger.isLogEnabled())
		{
			HttpLogger.log("CardBagLoginForCardBagPay", 2, "handleCardBagLoginCommand() is called,-3001 and errorcode:" + errorCode
					+ ",error msg:" + owner.device.error_msg + owner.device.error_tip);
		}
		com.jalvotor.android.reconstruct.observer.BillNotifier.getInstance().dispatchResult(false, -3001, owner.device.error_msg + owner.device.error_tip);
	}
}
