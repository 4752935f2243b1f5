/*
 * Loads the questionnaire list. It parses the response into QuestionnaireResponse, stores
 * questList on QuestionnaireActivity and pushes the same list into the adapter. The base start
 * behaviour runs only while the list is nearly empty.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.QuestionnaireResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 加载问卷列表
 */
class QuestionnaireListCallback extends DialogResponseHandler{

    final QuestionnaireActivity activity;
    QuestionnaireListCallback(QuestionnaireActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The base onStart runs only while the adapter reports fewer than two items; once more are
        // shown, a reload only logs.
        if(activity.adapter .getItemCount()<2)
        {
            super.onStart();
            AppLog.debug( activity.tag,"onStarting");
        }
        else
            AppLog.debug( activity.tag,"on not Starting");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult<QuestionnaireResponse> result = ApiRequests.parseTypedResponse(responseBody, QuestionnaireResponse.class, activity);
        // A null result or missing data throws inside this try and is only printed, so the old
        // list stays in place.
        try {
            if (result.success) {
                activity.questionnaires = result.data.questList;
                activity.adapter.setQuestionnaires(activity.questionnaires);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
