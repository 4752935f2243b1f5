/*
 * Any message sent here, whatever its contents, makes the container show window 0 with true as the
 * second argument.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ReloadHandler3 extends Handler
{
	
	final BaseWindow baseWindow ;
	ReloadHandler3(BaseWindow baseWindow)
	{
		super();
		this.baseWindow = baseWindow;
	}
	 
   	public void handleMessage(Message msg)  
    {  
		baseWindow.mainWindowContainer.showWindow(0, true); 
    }
   	
}
