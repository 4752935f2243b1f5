/*
 * Shows the user's questionnaires in a vertical RecyclerView and submits one when a screen it
 * launched returns a refresh result. setupViews wires the adapter and listeners, then starts the
 * list request through ApiRequests.requestItem with a QuestionnaireListCallback. onActivityResult
 * submits questionnaireId and targetUrl only when request code 101 comes back with RESULT_REFRESH
 * and an id has been set. onBackPressed reports RESULT_OK to the caller only when resultChanged is
 * true.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.Questionnaire;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireActivity extends BaseActivity {
    String tag = QuestionnaireActivity.class.getSimpleName();
    CustomActionBar actionBar;
    RecyclerView recyclerView;
    TaskAdapter adapter;
    private final int requestCode = 101;
    public static final int RESULT_REFRESH = 201;
    /**
     * -1 means no questionnaire is chosen, and onActivityResult sends nothing while it stays -1.
     */
    int questionnaireId = -1; // 问卷调查ID
    String targetUrl;
    List<Questionnaire> questionnaires = new ArrayList<>();
    
    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_questionnaire);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(barListener);
        adapter = new TaskAdapter(this);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter is attached, so the list callback has a live
        // adapter to fill.
        loadQuestionnaires();
    }
    
    @Override
    protected void setupData() {
    }
    
    final void loadQuestionnaires() {
        ApiRequests.requestItem(UserInfoPreferences.getUid(this),
                new QuestionnaireListCallback(this, this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(tag, "resultCode=" + resultCode);
        // Both values must match: other request codes, and RESULT_OK or cancel from code 101, are
        // logged and ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_REFRESH) {
            if (questionnaireId != -1) {
                ApiRequests.submitQuestion(UserInfoPreferences.getUid(this),
                        questionnaireId, targetUrl, new QuestionnaireSubmitCallback(this, this));
            }
        }
    }
    
    /**
     * Field initializers run when the activity is constructed, before any lifecycle method, so
     * barListener and itemClickListener are already non-null when setupViews uses them, even
     * though they are declared below it.
     */
    CustomBarListener barListener = new QuestionnaireNaviListener(this);
    boolean resultChanged = false;
    
    @Override
    public void onBackPressed() {
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
    
    View.OnClickListener itemClickListener = new QuestionnaireClickListener(
            this);
    
    @Override
    protected void releaseResources() {
    }
    
}
