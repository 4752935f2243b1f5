/*
 * Receives the cancel-confirmation dialog result for IncomeAutographWindow.
 */
package com.jalvotor.android.openpos.autograph;

import android.os.Handler;
import android.os.Message;

class PageRouteHandler extends Handler{
        final IncomeAutographWindow outer;

        PageRouteHandler(IncomeAutographWindow context){
            this.outer = context;
        }

        @Override
        public void handleMessage(Message msg){
            // Message 0 routes by the device's store application ID via routeByErrorCode; any
            // other code is ignored, so the signing screen stays open.
            switch (msg.what) {
                case 0:
                    outer.routeByErrorCode(outer.device.getStoreApplicationID());
                    break;
            }
        };
    };
