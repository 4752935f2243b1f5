/*
 * Finishes a log-out when it receives a message whose what is 1. It clears the stored account for
 * the activity's device, shows a success toast, tells user-info observers about the log-out, and
 * opens the home page at start index 3 with a fade transition. Messages with any other what are
 * ignored. The handler runs on the looper of the thread that created it.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class LogOutHandler extends Handler {

    LogOutHandler(AccountSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AccountUtil.clearAccount(activity, activity.device);
            DialogUtil.showToast(activity, activity
                    .getString(R.string.logout_successful));
            UserInfoNotifier.getInstance().dispatchLogout();
            // The start index is a static setting on HomePageActivity and is set before the intent
            // is started.
            HomePageActivity.setStartIndex(3);
            Intent intent = new Intent(activity, HomePageActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    private final AccountSettingActivity activity;
}
