/*
 * Dialog callback: any message it receives moves the bind-mobile window on to the card bag pages.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

class BindMobileSuccessHandler extends Handler
{
	final BindUserMobileWindow owner;
	BindMobileSuccessHandler(BindUserMobileWindow owner)
	{
		this.owner = owner;
	}
	public void handleMessage(android.os.Message msg) 
	{   
		owner.goToCardBagPage();
	}
}
