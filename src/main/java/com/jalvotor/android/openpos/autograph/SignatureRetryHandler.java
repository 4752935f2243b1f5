/*
 * Handler for the too-simple signature dialog: any message clears the AutographView and shows the
 * signing tip again so the cardholder can sign once more.
 */
package com.jalvotor.android.openpos.autograph;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SignatureRetryHandler extends Handler {
    final IncomeAutographWindow outer;

    SignatureRetryHandler(IncomeAutographWindow context){
        this.outer = context;
    }

    @Override
    public void handleMessage(Message msg){
        outer.autographView.clear();
        outer.confirmText.setVisibility(View.VISIBLE);
    };
};
