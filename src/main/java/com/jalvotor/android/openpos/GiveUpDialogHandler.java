/*
 * Receives the answer from the give-up dialog opened by showGiveUpDialog. On message 1 it switches
 * the container to a window chosen only by the static payResultState; other messages, and states
 * outside 1 to 4, change nothing.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class GiveUpDialogHandler extends Handler {

    final InputCheckCodeWindow outerWindow;

    GiveUpDialogHandler(InputCheckCodeWindow outerWindow) {

        this.outerWindow = outerWindow;

    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                // State 1 goes to the net pre-order window, state 4 to window 125, and states 2
                // and 3 both pass 0 with true.
                if (MainWindowContainer.payResultState == 1) {
                    outerWindow.mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
                } else if (MainWindowContainer.payResultState == 3) {// 绑卡过程强制结束
                    outerWindow.mainWindowContainer.changeWindow(0, true);
                } else if (MainWindowContainer.payResultState == 4) {// 忘记密码强制结束
                    outerWindow.mainWindowContainer.changeWindow(125, false);
                } else if (MainWindowContainer.payResultState == 2) {
                    outerWindow.mainWindowContainer.changeWindow(0, true);
                }

                break;
            }
            default:
                break;
        }
    }
}
