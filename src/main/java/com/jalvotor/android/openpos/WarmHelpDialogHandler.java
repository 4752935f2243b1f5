/*
 * Handler passed to the help dialog in ShopPayWindow.checkReceiveAccount; it ignores every
 * message, so that dialog triggers no navigation.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WarmHelpDialogHandler extends Handler
{
    final ShopPayWindow window;
    
    WarmHelpDialogHandler(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void handleMessage(Message msg)
    {
    }
}
