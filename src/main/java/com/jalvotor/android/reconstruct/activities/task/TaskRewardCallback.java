/*
 * Shows the reward from a reward request and refreshes the points total; unlike
 * TaskResultCallback, it does not reload task status.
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

/**
 * 获取奖励积分的回调函数
 */
class TaskRewardCallback extends DialogResponseHandler{

    final TasksActivity activity;
    TaskRewardCallback(TasksActivity activity, Context context){
        super(context);
        this.activity = activity;
    }



    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult<LebeiBaseResponse> result = ApiRequests.parseTypedResponse(responseBody, LebeiBaseResponse.class, activity);
        // An exception from missing data or a null selected task is printed and skips the points
        // query.
        try {
            // Nothing happens on a null or unsuccessful result.
            if (result != null && result.success) {
                int amount = result.data.lebei_number;
                // A zero amount skips only the toast, and points are still queried. The hint falls
                // back to the selected task's title when lebei_type is empty.
                if (amount != 0)
                    CommonUtils.showAmountToastWithHint( activity, amount,
                            TextUtils.isEmpty( result.data.lebei_type) ? activity.selectedTask.title : result.data.lebei_type);
                PointsManager.getInstance( activity.getApplicationContext(), activity.device).queryPoints();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
