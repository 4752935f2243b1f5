/*
 * Sends the action bar's navigation click to QuestionnaireActivity.onBackPressed, so it gets the
 * same resultChanged handling as the hardware back key.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class QuestionnaireNaviListener extends CustomListenerAdapter {
    final QuestionnaireActivity activity;
    
    QuestionnaireNaviListener(QuestionnaireActivity act) {
        activity = act;
    }
    
    @Override
    public void onNaviClick(View v) {
        activity.onBackPressed();
    }
}
