/*
 * Finishes logout: any message it receives switches the container to window 0, whatever the
 * message holds.
 */
package com.jalvotor.android.openpos.userCenter;

import android.os.Handler;
import android.os.Message;

class LogoutDoneHandler extends Handler {
    final LogoutHandler owner;
    LogoutDoneHandler(LogoutHandler logoutHandler) {
        owner = logoutHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.userCenter.mainWindowContainer.switchWindow(0, true);
    }
}
