/*
 * Handler whose every message resets MainWindowContainer.drState to zero and then switches the
 * shared container to window 172.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class AccountSetupHandler extends Handler
{
    final ShopPayWindow window;
    
    AccountSetupHandler(ShopPayWindow win)
    {
        super();
        window = win;
    }

    public void handleMessage(Message msg)
    {
        MainWindowContainer.drState=0;
        window.mainWindowContainer.changeWindow(172, true);
    }
}
