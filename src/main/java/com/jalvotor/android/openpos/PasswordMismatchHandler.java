/*
 * On any message from the same-as-user-password dialog, clears SetPayPasswordPage's digits, then
 * sends key 10 (delete) so the empty branch hides all six dots.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PasswordMismatchHandler extends Handler {

    final SetPayPasswordPage owner;

    PasswordMismatchHandler(SetPayPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.inputPassword = "";
        owner.handleKeyInput(10);
    }
}
