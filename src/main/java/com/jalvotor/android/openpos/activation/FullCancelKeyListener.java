package com.jalvotor.android.openpos.activation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FullCancelKeyListener implements DialogInterface.OnKeyListener {
    final VolumeHandler owner;


    FullCancelKeyListener(VolumeHandler handler) {
        this.owner = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean rtn = false;
        // Back key (4) on ACTION_DOWN (0) only: consumed and closes once; the key-up is not
        // consumed.
        if(keyCode == 4 && event.getAction() == 0) {
            rtn = true;
            this.owner.owner.closeDialogAndStop();
        }

        return rtn;
    }
}
