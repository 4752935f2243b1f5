/*
 * Handles the questionnaire submission result. On success it shows the awarded lebei_number,
 * reloads the questionnaire list and marks the activity's result as changed.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;

/**
 * 问卷提交结果回调
 */
  class QuestionnaireSubmitCallback extends DialogResponseHandler{

      final QuestionnaireActivity activity;
     QuestionnaireSubmitCallback(QuestionnaireActivity activity, Context context){
         super(context);
         this.activity = activity;
     }


    /**
     * Left empty so that the base onStart is not run for this request.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult<LebeiBaseResponse> result = ApiRequests.parseTypedResponse(responseBody, LebeiBaseResponse.class, activity);
        try {
            if (result.success) {
                final LebeiBaseResponse response = result.data;
                // The amount toast depends on data being present, but the reload and the flag
                // below still happen without it.
                if (response != null) {
                    CommonUtils.showAmountToast( activity, response.lebei_number);
                }
                activity.loadQuestionnaires();
                // Set only on success, so a failed submission leaves resultChanged as it was.
                activity.resultChanged = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
