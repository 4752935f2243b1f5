/*
 * Handles the reward for a completed task. On success it shows the awarded lebei_number with a
 * hint, refreshes the points total through PointsManager and reloads task status on TasksActivity.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 获取做任务奖励积分的回调
 */
class TaskResultCallback extends DialogResponseHandler{
    final TasksActivity activity;
    TaskResultCallback(TasksActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        GenericResult<LebeiBaseResponse> genericResult = ApiRequests.parseTypedResponse(responseBody, LebeiBaseResponse.class, activity);
        // A null or unsuccessful result does nothing beyond the base handler.
        if(genericResult != null && genericResult.success){
            // Any exception, such as missing data or no selected task, is printed and skips the
            // remaining steps.
            try {
                AppLog.debug( activity.tag, "result bean="+genericResult.data.toString());
                // A zero amount skips the toast but still refreshes points and status. The hint is
                // lebei_type, or the selected task's title when lebei_type is empty.
                if(genericResult.data.lebei_number != 0)
                    CommonUtils.showAmountToastWithHint( activity,
                            genericResult.data.lebei_number,
                            TextUtils.isEmpty( genericResult.data.lebei_type) ? activity.selectedTask.title: genericResult.data.lebei_type);
                PointsManager.getInstance( activity.getApplicationContext(), activity.device).queryPoints();
                activity.loadTaskStatus();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
