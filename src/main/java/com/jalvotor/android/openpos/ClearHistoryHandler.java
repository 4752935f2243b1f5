/*
 * Handles the clear-history dialog callback: on message code 1 it resets search paging to the
 * first page, empties both the stored and the in-memory history, then refreshes the history views.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ClearHistoryHandler extends Handler
{
	final SearchMainWindow searchWindow;

	ClearHistoryHandler(SearchMainWindow searchWindow)
	{
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
	    switch (msg.what)
	    {
	        case 1:
	        	searchWindow.searchPageIndex = 0;
	    		searchWindow.totalShopPages = 1;
	    		searchWindow.mainWindowContainer.clearSearchHistory();
	    		searchWindow.searchHistory.clear();
	    		searchWindow.updateListVisibility();
	    		searchWindow.refreshHistoryList();
	    		break;
	        default:
	        	break;
	    }
	}
}
