/*
 * Pull-to-refresh listener for the collection list. Pulling down and pulling up both set the
 * activity's loadType to 2 and reload. The load handler shows its wait dialog only for loadType 1,
 * so these reloads run without it.
 */
package com.jalvotor.android.reconstruct.activities.mycollection;

import android.widget.ListView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

/**
 *
 * Description:
 * 我的收藏刷新监听器
 */
class MyCollectionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyCollectionActivity activity;

    MyCollectionRefreshListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before loadCollections so the load that starts next runs in refresh mode.
        activity.loadType = 2;
        activity.loadCollections();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadType = 2;
        activity.loadCollections();
    }
}
