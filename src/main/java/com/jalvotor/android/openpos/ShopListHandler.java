/*
 * Turns MSG_SELECT_SHOP messages from the result list adapter into a favorite toggle for the
 * shopList index in arg1; other message codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ShopListHandler extends Handler
{
    final SearchMainWindow searchWindow;

    ShopListHandler(SearchMainWindow searchWindow)
    {
        this.searchWindow = searchWindow;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
    	switch (msg.what)
    	{
    		case SearchMainWindow.MSG_SELECT_SHOP:
    			searchWindow.toggleFavorite(msg.arg1);
    			break;
    		default:
    			break;
    	}
    }
}
