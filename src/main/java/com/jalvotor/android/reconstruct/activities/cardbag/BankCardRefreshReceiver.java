/*
 * Handles the refresh_action_cardbag local broadcast that BankCardFragment registers. It resets
 * add_card_page_from to 0, calls CommonUtils.markIdVerified, queries bind points and reloads the
 * card list.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class BankCardRefreshReceiver extends BroadcastReceiver {
    final BankCardFragment fragment;

    BankCardRefreshReceiver(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.errorWithSuffix(fragment.logTag, "action", action);
        UserInfoPreferences.putInt2("add_card_page_from", 0, fragment.activity);
        CommonUtils.markIdVerified(fragment.getActivity());
        fragment.new BindPointsTask().execute();
        // refreshMode 2 makes BankCardLoadTask skip its loading view; the task sets it back to 1
        // when done.
        fragment.refreshMode = 2;
        fragment.loadData();
    }
}
