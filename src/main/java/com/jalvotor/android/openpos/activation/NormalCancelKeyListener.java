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
        // Only KEYCODE_BACK on ACTION_DOWN is handled, so one press is consumed once and its key-up
        // passes through.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            rtn = true;
            this.owner.owner.closeDialogAndStop();
        }

        return rtn;
    }
}
