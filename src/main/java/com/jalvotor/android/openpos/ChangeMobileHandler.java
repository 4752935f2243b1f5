/*
 * Runs when the success dialog is dismissed, returning the container to window 0 whatever the
 * message holds.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ChangeMobileHandler extends Handler
{
	final ChangeMobileWindow owner;

	ChangeMobileHandler(ChangeMobileWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		owner.mainWindowContainer.returnToWindow(0, true);
	}
}
