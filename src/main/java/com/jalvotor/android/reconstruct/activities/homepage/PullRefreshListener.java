/*
 * Pull-to-refresh listener for the discover list. Pulling down and pulling up both call
 * DiscoverFragment.loadCoupons, which requests the whole coupon list again and replaces the
 * adapter's items.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.support.v7.widget.RecyclerView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final DiscoverFragment fragment;

    PullRefreshListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.loadCoupons();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.loadCoupons();
    }
}
