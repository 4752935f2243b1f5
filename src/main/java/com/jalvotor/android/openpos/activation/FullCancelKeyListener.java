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
        // Back key on ACTION_DOWN only: consumed and closes once; the key-up is not
        // consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            rtn = true;
            this.owner.owner.closeDialogAndStop();
        }

        return rtn;
    }
}
