/*
 * Pages the goods order list: it records each scroll state on the window and, while the user drags
 * with the last row showing, asks the window for the next page.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.widget.AbsListView;

class GoodsOrderScrollListener implements AbsListView.OnScrollListener{
	final MyOrderWindow window;

    GoodsOrderScrollListener(MyOrderWindow window) {
        this.window = window;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("MyOrder", "onScrollStateChanged/scrollState=" + scrollState);
        window.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        Log.d("MyOrder", "onScroll/firstVisibleItem=" + firstVisibleItem + " visibleItemCount="
                + visibleItemCount + " totalItemCount=" + totalItemCount + " searchPage="
                + window.searchPage + " mCurrentScrollState=" + window.scrollState + " isGettingMoreData="
                + window.isLoadingMore + " totalPageCount=" + window.totalPageCount);

        // All four must hold: a later page exists (searchPage is zero-based, so with
        // totalPageCount 3 it loads only while searchPage is 0 or 1), a finger is dragging, the
        // last row is on screen, and no page request is in flight.
        boolean loadMore = (window.searchPage < window.totalPageCount-1) && (window.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (firstVisibleItem
                + visibleItemCount == totalItemCount) && !window.isLoadingMore;
        if (loadMore) {
            window.loadNextPage();
        }
    }
}
