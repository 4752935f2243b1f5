/*
 * When msg.obj holds response code 0, closes and drops the window's dialog, then routes on the
 * static MainWindowContainer.payResultState and tenpayCheckUsage flags to start command 179,
 * restore the pending window, or open window 132 or 0. Non-zero codes do nothing. Because these
 * flags are static, this handler both reads and rewrites state that the next message and other
 * windows see.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class QueryResultHandler extends Handler
{
	
	final BaseWindow baseWindow;
	
	QueryResultHandler(BaseWindow baseWindow)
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
		 {
			
			baseWindow.dialog.dismiss();
			
			// Nulling the field makes the check above skip a later dismiss of the same dialog.
			baseWindow.dialog = null;
		 }
         
         
         AppLog.debug("TabContent", "card_usage="
			+ MainWindowContainer.payResultState + "tenpay usage="
			+ MainWindowContainer.tenpayCheckUsage);
			// payResultState 1 with tenpayCheckUsage 2 starts the query command 179 unless
			// addCardFromCardBag is set, and then restores the pending window instead. With
			// tenpayCheckUsage 1 it opens window 132 and switches usage to 2.
			if(MainWindowContainer.payResultState == 1)
			{
				
				if(MainWindowContainer.tenpayCheckUsage == 2)
				{
					
					// With addCardFromCardBag set no query runs, and the flag is left as it is
					// here.
					if (!MainWindowContainer.addCardFromCardBag)
					{
						baseWindow.mainWindowContainer.showCancelableLoading(baseWindow.mainWindowContainer.getString(R.string.query_title),
						 baseWindow.mainWindowContainer.getString(R.string.query_content));

						CommandTask task = new CommandTask(baseWindow.device, baseWindow.mainWindowContainer.taskHandler, 179);
						task.start();
					}
					else
					{

						baseWindow.mainWindowContainer.restorePendingWindow();
					}

				}
				else if(MainWindowContainer.tenpayCheckUsage == 1)
				{
					
					SetPayPasswordPage.passwordNotSame = false;
					baseWindow.mainWindowContainer.changeWindow(132, true);
					// After this, a later state-1 message takes the usage-2 branch above instead.
					MainWindowContainer.tenpayCheckUsage = 2;
					// Only this branch sets easyPayOkJumpWay; the matching state-3 branch below
					// leaves it unchanged.
					BaseWindow.easyPayOkJumpWay = 2;
					MainWindowContainer.addCardFromCardBag = false;
				}
			
		     }
			else if(MainWindowContainer.payResultState == 3)
		     {
		
				// With tenpayCheckUsage 2, state 3 goes to window 0 once the card bag flag is saved,
				// and otherwise opens window 132. Any other tenpayCheckUsage value does nothing.
				if(MainWindowContainer.tenpayCheckUsage == 2)
				{
					// Both outcomes of this branch leave tenpayCheckUsage at 2.
					if (UserInfoPreferences.getBoolean("is_card_bag_set", baseWindow.mainWindowContainer))
					{
						baseWindow.mainWindowContainer.showWindow(0, true);
					}
					else
					{
						SetPayPasswordPage.passwordNotSame = false;
						baseWindow.mainWindowContainer.changeWindow(132, true);
						MainWindowContainer.tenpayCheckUsage = 2;
						MainWindowContainer.addCardFromCardBag = false;
					}

				}
				else if(MainWindowContainer.tenpayCheckUsage == 1)
				{
					
					SetPayPasswordPage.passwordNotSame = false;
					baseWindow.mainWindowContainer.changeWindow(132, true);
					MainWindowContainer.tenpayCheckUsage = 2;
					MainWindowContainer.addCardFromCardBag = false;
				}
			
		     }
	  		else if(MainWindowContainer.payResultState == 4)
	  		{
	  			// State 4 opens window 132 but leaves tenpayCheckUsage and addCardFromCardBag as they are.
	  			SetPayPasswordPage.passwordNotSame = false;
	  			baseWindow.mainWindowContainer.changeWindow(132, true);
	  		}
			else
			{
				
				// Any payResultState other than 1, 3 or 4 falls back to window 0.
				baseWindow.mainWindowContainer.showWindow(0, true);
			}

        }  
    }  
   	
}
