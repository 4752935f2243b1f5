/*
 * Loads the next page of the merchant list when a touch scroll reaches the end of the list.
 */
package com.jalvotor.android.openpos;

import android.widget.AbsListView;

class PagedListScrollListener implements AbsListView.OnScrollListener {
    final MerchantDescriptionWindow owner;

    PagedListScrollListener(MerchantDescriptionWindow p0) {
        owner = p0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stores the scroll state rather than an item position; 1 is SCROLL_STATE_TOUCH_SCROLL.
        owner.lastVisibleItem = scrollState;
    }

    @Override
    public  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: pageCount 3 with currentPage 2 fails the first test, so the last page never
        // asks for more; the loading flag blocks repeat requests.
        if(owner.currentPage < owner.pageCount -1  && owner.lastVisibleItem == 1 && (firstVisibleItem + visibleItemCount) == totalItemCount && !owner.loading)
            owner.loadNextPage();
    }
}
