/*
 * Dialog callback for the pay-password prompt: it clears the device's add-card session key, then
 * opens window 132.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

class PayPasswordSetHandler extends Handler
{
	final CardBagPayResultWindow owner;
	PayPasswordSetHandler(CardBagPayResultWindow owner)
	{
		this.owner = owner;
	}
	public void handleMessage(android.os.Message msg) 
	{   
		owner.device.strAddCardSessionKey = "";
		owner.mainWindowContainer.changeWindow(132,true);
	}
}
