/*
 * Turns pull gestures on the fragment's RecyclerView into page loads. Pulling down calls loadPage
 * with the fragment's REFRESH constant, and pulling up calls it with LOAD_MORE, so the codes
 * always match the ones the fragment uses itself.
 */
package com.jalvotor.android.reconstruct.base;

import android.support.v7.widget.RecyclerView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class BaseRecycleViewRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    final BaseRecycleViewFragment fragment;
    BaseRecycleViewRefreshListener(BaseRecycleViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
        fragment.loadPage(fragment.REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
        fragment.loadPage(fragment.LOAD_MORE);
    }
}
