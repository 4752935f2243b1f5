/*
 * Any message it gets, whatever its contents, triggers the container's back key handling for the
 * held SubmitOrderWindow.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class RefreshHandlerAlt extends Handler
{
	
	final SubmitOrderWindow subOrdWd ;
	RefreshHandlerAlt(SubmitOrderWindow subOrd)
	{
		super();
		this.subOrdWd = subOrd;
	}
	 
	public void handleMessage(Message msg)  
    {  
		subOrdWd.mainWindowContainer.handleBackKey();
    }  
   	
}
