/*
 * On a count of 0 it restarts the swipe timeout: the running CountdownThread is interrupted and
 * replaced by a new one reporting to the controller's swipe timeout handler. If no thread exists,
 * none is created, and other counts are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CountdownThread;

class StartPollThreadHandler extends Handler {
	final CardReaderTab controller;
	
	StartPollThreadHandler(CardReaderTab controller) {
		this.controller = controller;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
         int nCount = (Integer)msg.obj;
         switch(nCount)
         {
         case 0:
              if(controller.swipeTimeoutThread!=null)
              {
                   controller.swipeTimeoutThread.interrupt();
                   controller.swipeTimeoutThread = new CountdownThread(controller.swipeTimeoutHandler);
                   controller.swipeTimeoutThread.start();
              }
              break;
         }
    }
}
