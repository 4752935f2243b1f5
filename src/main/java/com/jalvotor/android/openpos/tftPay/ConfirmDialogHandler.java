/*
 * Receives the result of the confirm dialog that TftInputCheckCodeThenPay shows on back and, for
 * message code 1, returns the container to a saved window chosen by the static
 * MainWindowContainer.cardBagUsage value.
 */
package com.jalvotor.android.openpos.tftPay;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.MainWindowContainer;

class ConfirmDialogHandler extends Handler {

	final TftInputCheckCodeThenPay owner;
	
	ConfirmDialogHandler(TftInputCheckCodeThenPay owner){
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg_rec){
        // Any other message code is ignored, leaving the screen as it is.
        switch (msg_rec.what) {
        case 1:
        {
            // Usage 1 goes to WINDOWID_NET_PREORDAIN_ORDER, 2 and 3 go to window 0, and 4 goes to
            // window 125; any other usage value does nothing.
            if (MainWindowContainer.cardBagUsage == 1)
            {
                owner.mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
            }
            else if (MainWindowContainer.cardBagUsage == 3)
            {
                owner.mainWindowContainer.backToGivenSaveWidow(0);
            }
            else if (MainWindowContainer.cardBagUsage == 4)
            {
                owner.mainWindowContainer.backToGivenSaveWidow(125);
            }
            else if (MainWindowContainer.cardBagUsage == 2)
            {
				owner.mainWindowContainer.backToGivenSaveWidow(0);
            }
            
            break;
        }
        }
    }
	
}
