/*
 * Shows the message-center menu with a system-information row, an activity-notification row and
 * back navigation through BackNavListener. The system row opens SystemMessageActivity2 for a
 * result and carries a red-dot badge fed by the shared MsgManager under key 1. On return from that
 * screen, push news is fetched again if the dot still shows, and onDestroy removes the badge
 * listener under the same key.
 */
package com.jalvotor.android.reconstruct.activities.systemmessage;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private CustomActionBar actionBar;
    private CustomChooseItemLayout systemInfoItem, activityNotiItem;
    private View rootView;
    CustomListenerAdapter actionBarListener = new BackNavListener(this);
    /**
     * Tags the SystemMessageActivity2 launch so that onActivityResult can tell its return apart
     * from other results.
     */
    final int requestCode = 101;
    MsgManager.ViewBadgeListener redDotListener;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_mymessage);
        systemInfoItem = (CustomChooseItemLayout) findViewById(R.id.ll_systeminfo);
        activityNotiItem = (CustomChooseItemLayout) findViewById(R.id.ll_activity_noti);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        activityNotiItem.setOnClickListener(this);
        systemInfoItem.setOnClickListener(this);
        actionBar.setActionBarListener(actionBarListener);
        // Kept in a field because onDestroy must remove this exact instance.
        redDotListener = new MsgManager.ViewBadgeListener(systemInfoItem.getRedDotView());
        MsgManager.getInstance(this).addListener(1, redDotListener);
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_systeminfo:{
                Intent intent = new Intent(this, SystemMessageActivity2.class);
                startActivityForResult(intent, requestCode);
                AnalyticsHelper.trackEvent(this, "mynews_systemnews");
                break;
            }
            case R.id.ll_activity_noti:{
                // This row opens no screen and only shows an alert with a string resource.
                Util.alertInfo(this, getString(R.string.leshua_waiting));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so any return from the system screen, including
        // pressing back, triggers the fetch.
        if (requestCode == this.requestCode && systemInfoItem.isRedDotVisible())
            MsgManager.getInstance(this).fetchPushNews(UserInfoPreferences.getUid(this));

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so MsgManager drops the listener that wraps this
        // activity's red-dot view.
        MsgManager.getInstance(this).removeListener(1, redDotListener);
        super.onDestroy();
    }
}
