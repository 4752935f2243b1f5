/*
 * On a count of 0 it closes the controller's choose dialog and clears the reference, but only when
 * a dialog exists and the activity is not finishing; other counts do nothing.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler {
	final CardReaderTab controller;
	
	DismissDialogHandler(CardReaderTab controller) {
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
         }
    }
}
