package com.jalvotor.android.openpos;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.Toast;

class SettlementScrollListener implements AbsListView.OnScrollListener {

    final SettlementInquiryWindow window;

    SettlementScrollListener(SettlementInquiryWindow window) {
        super();
        this.window = window;
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
        Log.d("SettlementInquiry", "onScrollStateChanged/scrollState=" + i);
        // Saved so onScroll loads more only during a touch scroll.
        this.window.scrollState = i;
    }

    public void onScroll(AbsListView absListView, int i, int i1, int j)
    {
        Log.d("SettlementInquiry", "onScroll/firstVisibleItem=" + i + " visibleItemCount=" + i1 + " totalItemCount=" + j + " getMorePreDate=" + this.window.loadingMore + " mCurrentScrollState=" + this.window.scrollState + " isNoMoreData=" + this.window.noMoreData);

        // Loads more only when no load is running, the user is dragging, and the last item is
        // visible (first + visible == total).
        // With the same conditions and no more data, a short toast appears.
        if ((!this.window.loadingMore) && (this.window.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (i + i1 == j) && (!this.window.noMoreData)) {

            this.window.loadMoreData();
        }else
        {
            if( (!this.window.loadingMore) && (this.window.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (i + i1 == j) && this.window.noMoreData)  Toast.makeText(this.window.contextContainer, "没有更多数据了", Toast.LENGTH_SHORT).show();
        }
    }
}
