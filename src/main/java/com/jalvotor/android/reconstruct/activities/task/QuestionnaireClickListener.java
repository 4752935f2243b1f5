/*
 * Opens the questionnaire tied to a clicked row in a web view, after first recording its URL and
 * id on QuestionnaireActivity.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.Questionnaire;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 问卷列表点击事件
 */
 class QuestionnaireClickListener implements View.OnClickListener{
final QuestionnaireActivity activity;
    QuestionnaireClickListener(QuestionnaireActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the Questionnaire stored as the view's tag; a view without one is only logged.
        Questionnaire questionnaire = CommonUtils.getViewTagOfType(v, Questionnaire.class);
        if (questionnaire != null) {
            activity.targetUrl = questionnaire.questUrl;
            activity.questionnaireId = questionnaire.id;
            // targetUrl is assigned before this call because it is the URL passed here.
            ActivityUtil.openWebView2(activity, activity.targetUrl, 2, 101);
        }else
            AppLog.debug(activity.tag, "questionnaire is null");
    }
}
