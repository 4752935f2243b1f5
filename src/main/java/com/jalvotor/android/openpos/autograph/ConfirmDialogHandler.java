/*
 * Handles the payment-failure dialog from ConfirmAutographWindow.handleResult: any message,
 * whatever its code, dismisses that window's chooseDialog field and exits the trade with
 * exitTrade(0, true).
 */
package com.jalvotor.android.openpos.autograph;

import android.os.Handler;
import android.os.Message;

class ConfirmDialogHandler extends Handler{
        final ConfirmAutographWindow outer;

        ConfirmDialogHandler(ConfirmAutographWindow context){
            this.outer = context;
        }

        @Override
        public void handleMessage(Message msg){
            outer.chooseDialog.dismiss();
            outer.mainWindowContainer.exitTrade(0, true);
        };
    }
