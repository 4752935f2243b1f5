/*
 * Connects the discussion list's pull-to-refresh gesture to CommunityFragment.refreshData, which
 * starts both the discussion request and the module request again.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.support.v7.widget.RecyclerView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final CommunityFragment fragment;

    RefreshListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refresh) {
        fragment.refreshData();
    }
}
