/*
 * Triggers loading of the next result page from scroll events. The scroll state is stored on the
 * window whenever it changes and read back in onScroll, which asks for the next page when the last
 * row is visible during a touch scroll and no request is pending.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.widget.AbsListView;

class ShopListScrollListener implements AbsListView.OnScrollListener
{
    final SearchMainWindow searchWindow;

    ShopListScrollListener(SearchMainWindow searchWindow)
    {
        this.searchWindow = searchWindow;
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState)
    {
        Log.d("SearchMain", "onScrollStateChanged/scrollState=" + scrollState);
        searchWindow.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        Log.d("SearchMain", "onScroll/firstVisibleItem=" + firstVisibleItem + " visibleItemCount=" + visibleItemCount + " totalItemCount=" + totalItemCount +
        		" searchPageIndex=" + searchWindow.searchPageIndex + " mCurrentScrollState=" + searchWindow.scrollState + " isGettingMoreData=" + searchWindow.isGettingMoreData + " totalLeposMerchantPage=" + searchWindow.totalShopPages);
        // Loads more only while pages remain, the user is touch-scrolling, and the last
        // item is visible. totalItemCount includes the header and footer rows.
        if (searchWindow.searchPageIndex < searchWindow.totalShopPages - 1 && searchWindow.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && firstVisibleItem + visibleItemCount == totalItemCount)
        {
        	// isGettingMoreData stays true until the 212 or 236 result is handled, so repeated
        	// onScroll calls at the bottom start only one request. Example: 10 shops plus a header
        	// and footer make 12 rows; a first visible row of 5 with 7 rows visible reaches 12.
        	if (!searchWindow.isGettingMoreData)
        	{
        		searchWindow.loadNextPage();
        	}
        	
        }
    }
}
