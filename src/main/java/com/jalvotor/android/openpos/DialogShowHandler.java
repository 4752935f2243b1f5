/*
 * Shows the window's dialog when msg.obj holds response code 0, skipping it if the dialog or
 * container is null or the container is finishing; obj must be an Integer for the cast.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class DialogShowHandler extends Handler
{
	
	final BaseWindow baseWindow ;
	DialogShowHandler(BaseWindow baseWindow)
	{
		super();
		this.baseWindow = baseWindow;
	}
	 
   	public void handleMessage(Message msg)  
    {  
		int responseCode = (Integer) msg.obj;  
	     if (responseCode == 0)  
	     {  
	    	if (baseWindow.dialog != null && baseWindow.mainWindowContainer != null
					&& !baseWindow.mainWindowContainer.isFinishing())
				baseWindow.dialog.show(); 
	      }
    }  
   	
}
