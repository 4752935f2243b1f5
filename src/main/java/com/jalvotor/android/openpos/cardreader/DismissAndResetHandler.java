/*
 * On a count of 0 it closes the controller's choose dialog, if one is open and the activity is not
 * finishing, and then always calls queryCardBank(0); other counts are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class DismissAndResetHandler extends Handler {
	final CardReaderTab controller;
	
	DismissAndResetHandler(CardReaderTab controller) {
		this.controller = controller;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
         int nCount = (Integer)msg.obj;
         if(nCount == 0)
         {
              if(controller.chooseDialog != null && controller.mainWindowContainer != null && !controller.mainWindowContainer.isFinishing()) {
                  controller.chooseDialog.dismiss();
                  controller.chooseDialog = null;
              }
              controller.queryCardBank(0);
         }
    }
}
