/*
 * Callback for the one-button dialog that InputCheckCodeWindow shows when command 39 fails with
 * any other nonzero code.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ErrorRetryHandler extends Handler {

    final InputCheckCodeWindow outerWindow;

    ErrorRetryHandler(InputCheckCodeWindow outerWindow) {

        this.outerWindow = outerWindow;
    }

    @Override
    public void handleMessage(final Message msg) {
    }
}
