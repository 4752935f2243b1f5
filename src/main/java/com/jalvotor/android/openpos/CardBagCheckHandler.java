/*
 * Handles the result of the pay-login window's password check. Each message first clears the
 * entered password and calls inputKey(10). A what of 0 repeats that reset. A what of 1 sets
 * container flags and opens window 131 when the bound and unbound bank lists are both empty, and
 * otherwise opens window 128.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

class CardBagCheckHandler extends Handler
{
	final CardBagPayLoginWindow owner;
	CardBagCheckHandler(CardBagPayLoginWindow owner)
	{
		this.owner = owner;
	}
	public void handleMessage(android.os.Message msg) 
	{   
		owner.inputPassword = "";
    	owner.inputKey(10);
		switch(msg.what){
		case 0:
			owner.inputPassword = "";
	    	owner.inputKey(10);
			break;
		case 1:
    		MainWindowContainer.dsState = 1;
    		MainWindowContainer.dtState = 2;
			if(owner.device.cardBagCardBankData.getBindBankList().size() == 0 && owner.device.cardBagCardBankData.getNotBindBankList().size() == 0)
			{
				MainWindowContainer.tenpayCheckUsage = 1;
				CardBagAddCardWindow.cardInputEnabled = true;
				owner.mainWindowContainer.changeWindow(131,true);
			}else{
				owner.mainWindowContainer.changeWindow(128,true);
			}
			break;
			default:break;
		}
	}
}
