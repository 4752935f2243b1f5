/*
 * Forwards pull gestures on the activity's RecyclerView to its loadPage as plain int codes. These
 * are the same 1 and 0 values that the fragment variant reads from its REFRESH and LOAD_MORE
 * constants.
 */
package com.jalvotor.android.reconstruct.base;

import android.support.v7.widget.RecyclerView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class RecycleViewRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    final BaseRecycleViewActivity activity;
    RecycleViewRefreshListener(BaseRecycleViewActivity activity) {
        this.activity = activity;
    }

    // 1: refresh, 0: load more
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
        activity.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
        activity.loadPage(0);
    }
}
