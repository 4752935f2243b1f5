/*
 * Handles the choice from the dialog that CardBagLoginWindow opens for status -1010. Every message
 * first empties the typed password and hides its dots. Message 1 then sets the container's dsState
 * and dtState and switches windows, while message 0 and any other value stop after the reset.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CardBagLoginHandler extends Handler {
    final CardBagLoginWindow window;

    CardBagLoginHandler(CardBagLoginWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        window.inputPassword = "";
        window.inputKey(10);

        switch (msg.what) {
            case 0: {
                window.inputPassword = "";
                window.inputKey(10);
                break;
            }
            case 1:
                MainWindowContainer.dsState=1;
                MainWindowContainer.dtState=2;
                // Window 131 opens, with tenpayCheckUsage 1 and card input enabled, only when both
                // the bound and the unbound bank lists are empty; otherwise window 128 opens.
                if (window.device.cardBagCardBankData.getBindBankList().size()==0&&
                        window.device.cardBagCardBankData.getNotBindBankList().size()==0)
                {
                    MainWindowContainer.tenpayCheckUsage=1;
                    CardBagAddCardWindow.cardInputEnabled=true;
                    window.mainWindowContainer.changeWindow(131, true);
                }else
                {
                    window.mainWindowContainer.changeWindow(128, true);
                }


                break;
            default:
                break;
        }
    }
}
