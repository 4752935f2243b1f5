/*
 * Handles the server reply to the share submission that TasksActivity.reportShareResult sends. On
 * a successful parse into LebeiBaseResponse, it shows a toast with the awarded amount, reloads the
 * task status and asks PointsManager to query points again. Any exception while handling the
 * result is printed and swallowed, so the screen keeps its earlier state.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.points.PointsManager;

class TaskLebeiResponseHandler extends DialogResponseHandler {
    final TasksActivity activity;

    TaskLebeiResponseHandler(TasksActivity self, Context context) {
        super(context);
        activity = self;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        GenericResult response = ApiRequests
                .parseTypedResponse(bytes, LebeiBaseResponse.class,
                        activity);
        try {
            if (response.success) {
                String hint;
                LebeiBaseResponse data = (LebeiBaseResponse) response.data;
                if (data != null) {
                    if (null != activity.selectedTask) {
                        // The hint prefers the server's lebei_type and falls back to the selected
                        // task's title when that field is null or empty.
                        hint = !TextUtils.isEmpty(data.lebei_type) ? data
                                .lebei_type : activity.selectedTask.title;
                        CommonUtils.showAmountToastWithHint(activity, data.lebei_number,
                                hint);
                    }
                    // Task status reloads only when the response carries data.
                    activity.loadTaskStatus();
                }
                // Points are queried on every successful response, even one whose data is null.
                PointsManager.getInstance(activity.getApplicationContext(),
                        activity.device).queryPoints();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
