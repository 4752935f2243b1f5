/*
 * Refreshes the task list. The raw response goes to TasksActivity.onResponseData, and the
 * pull-to-refresh view is told to stop once the request finishes.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 刷新列表回调
 */
class TasksRefreshCallback extends DialogResponseHandler{

    final TasksActivity activity;
    TasksRefreshCallback(TasksActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The base onStart runs only when the adapter exists and holds exactly one item; other
        // refreshes only log.
        if(activity.taskAdapter!= null && activity.taskAdapter.getItemCount() == 1){
            super.onStart();
            AppLog.debug( activity.tag, "mTaskAdapter on Start");
        }

        AppLog.debug( activity.tag, "on Start");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.onResponseData(responseBody);

    }

    @Override
    public void onFinish() {
        // Completion is signalled in onFinish so that the refresh indicator also stops after a
        // failed request.
        super.onFinish();
        if(activity.refreshView!=null)
            activity.refreshView.onRefreshComplete();
    }
}
