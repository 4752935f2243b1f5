package com.jalvotor.android.openpos.activation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NormalCancelKeyListener implements DialogInterface.OnKeyListener {
    final AdaptPromptHandler owner;


    NormalCancelKeyListener(AdaptPromptHandler handler) {
        this.owner = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean rtn = false;
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so one press is consumed once
        // and its key-up passes through.
        if(keyCode == 4 && event.getAction() == 0) {
            rtn = true;
            this.owner.owner.closeDialogAndStop();
        }

        return rtn;
    }
}
