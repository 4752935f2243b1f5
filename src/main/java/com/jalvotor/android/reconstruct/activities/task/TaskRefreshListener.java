/*
 * Pulling down and pulling up on the task list both call TasksActivity.loadTaskStatus. A pull-up
 * does not load another page; it repeats the same refresh.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.support.v7.widget.RecyclerView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class TaskRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final TasksActivity activity;

    TaskRefreshListener(TasksActivity tasksActivity) {
        activity = tasksActivity;
    }

    @Override
    public void onPullDownToRefresh(
            final PullToRefreshBase<RecyclerView> refreshView) {
        activity.loadTaskStatus();
    }

    @Override
    public void onPullUpToRefresh(
            final PullToRefreshBase<RecyclerView> refreshView) {
        activity.loadTaskStatus();
    }
}
