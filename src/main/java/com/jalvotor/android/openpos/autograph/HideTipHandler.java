/*
 * Hides IncomeAutographWindow's signing tip on any message; the window installs it as its
 * AutographView's touch message handler.
 */
package com.jalvotor.android.openpos.autograph;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideTipHandler extends Handler{
        final IncomeAutographWindow outer;
        HideTipHandler(IncomeAutographWindow context){
            this.outer = context;
        }

        @Override
        public void handleMessage(Message msg){
            outer.confirmText.setVisibility(View.GONE);
        };
    };
