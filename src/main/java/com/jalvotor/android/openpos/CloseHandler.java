/*
 * Handler passed to the restricted-account dialog in ShopPayWindow; any message it receives
 * returns the shared container to window 0.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CloseHandler extends Handler
{
    final ShopPayWindow window;

    CloseHandler(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void handleMessage(Message msg)
    {
        window.mainWindowContainer.returnToWindow(0, true);
    }
}
