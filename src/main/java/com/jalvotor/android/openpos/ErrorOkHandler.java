/*
 * Callback for the one-button dialog that InputCheckCodeWindow shows when command 39 fails with
 * -8000099.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ErrorOkHandler extends Handler {

    final InputCheckCodeWindow outerWindow;

    ErrorOkHandler(InputCheckCodeWindow outerWindow) {
        this.outerWindow = outerWindow;
    }

    @Override
    public void handleMessage(final Message msg) {
    }
}
