/*
 * Consumes the back key, for both its down and up events, so the dialog cannot be dismissed with
 * back; every other key returns false and is processed normally.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener2 implements DialogInterface.OnKeyListener {
    final CardBagPaySuccessWindow window;
    DialogBackKeyListener2(CardBagPaySuccessWindow window) {
        this.window = window;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) return true;
        return false;
    }

}
