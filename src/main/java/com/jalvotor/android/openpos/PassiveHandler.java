/*
 * Holds a BaseWindow but keeps Handler's default, empty message handling.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

class PassiveHandler extends Handler
{
	
	final BaseWindow baseWindow;
	
	PassiveHandler(BaseWindow baseWindow)
	{
		super();
		this.baseWindow = baseWindow;
	}
	 
   	
}
