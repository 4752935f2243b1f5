/*
 * Holds a BaseWindow reference but ignores every message it receives, since handleMessage has an
 * empty body.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler2 extends Handler
{
	
	final BaseWindow baseWindow;
	
	EmptyMessageHandler2(BaseWindow baseWindow)
	{
		super();
		this.baseWindow = baseWindow;
	}
	 
	public void handleMessage(Message msg)  
    {  
    
    }  
   	
}
