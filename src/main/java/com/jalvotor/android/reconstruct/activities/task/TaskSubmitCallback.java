/*
 * Handles the result of submitting a task: it shows the awarded amount, reloads task status and
 * then refreshes the points total.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;

/**
 * 提交做任务返回结果
 */
class TaskSubmitCallback extends DialogResponseHandler{

    final TasksActivity activity;
    TaskSubmitCallback(TasksActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    /**
     * Left empty so that the base onStart is not run for submissions.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult<LebeiBaseResponse> result = ApiRequests.parseTypedResponse(responseBody, LebeiBaseResponse.class, activity);
        // A null parse result throws here and is only printed, which skips the reload and the
        // points query.
        try {
            if (result.success) {
                final LebeiBaseResponse response = result.data;
                // Unlike TaskResultCallback, the toast shows even when lebei_number is 0; only a
                // null data object skips it.
                if (response != null) {
                    CommonUtils.showAmountToast( activity, response.lebei_number);
                }
                activity.loadTaskStatus();
                PointsManager.getInstance( activity.getApplicationContext(), activity.device).queryPoints();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
