/*
 * Handler bound to a MerchantDescriptionWindow whose handleMessage is empty, so every message it
 * receives is dropped.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class StubHandler extends Handler
{
	
	final MerchantDescriptionWindow merchantDescWindow ;

	StubHandler(MerchantDescriptionWindow merchantDescWindow)
	{
		super();
		this.merchantDescWindow = merchantDescWindow;
	}
	 
	public void handleMessage(Message msg)  
    {  
		
    }  
   	
}
