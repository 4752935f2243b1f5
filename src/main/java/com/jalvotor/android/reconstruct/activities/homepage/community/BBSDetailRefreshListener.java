/*
 * Connects pull-to-refresh gestures on the detail list to the activity's loaders.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.support.v7.widget.RecyclerView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class BBSDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final BBSDetailActivity activity;
    BBSDetailRefreshListener(BBSDetailActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down sends two independent requests, for the article and for the first comment page
        // in replace mode (1). Each request ends the refresh in its own onFinish.
        activity.loadNewsDetail(activity.newsId);
        activity.loadComments(activity.newsId, 1);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up loads comments in append mode (0).
        activity.loadComments(activity.newsId, 0);
    }
}
