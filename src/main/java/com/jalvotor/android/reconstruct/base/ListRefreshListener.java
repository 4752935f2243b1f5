/*
 * Maps pull gestures to list loads. Pulling down sets MODE_PULL_DOWN and resets pageNum to 1.
 * Pulling up sets MODE_PULL_UP and advances pageNum, for example from 1 to 2. Both then call
 * loadData, so it sees the new values.
 */
package com.jalvotor.android.reconstruct.base;

import android.widget.ListView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

//下拉刷新的时候执行
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final BaseListFragment fragment;
    ListRefreshListener(BaseListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshMode = BaseListFragment.MODE_PULL_DOWN;
        fragment.pageNum = 1;
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshMode = BaseListFragment.MODE_PULL_UP;
        fragment.pageNum++;
        fragment.loadData();
    }
}
