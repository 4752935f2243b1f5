/*
 * Treats every message, whatever its what or obj, as a back key press on the SubmitOrderWindow's
 * container.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class RefreshHandler3 extends Handler
{
	
	final SubmitOrderWindow subOrdWd ;
	RefreshHandler3(SubmitOrderWindow subOrd)
	{
		super();
		this.subOrdWd = subOrd;
	}
	 
	public void handleMessage(Message msg)  
    {  
		subOrdWd.mainWindowContainer.handleBackKey();
    }  
   	
}
