/*
 * Refreshes the nearby-shop fragment's bind-card data when a broadcast arrives: it starts a
 * BindCardPointsTask on the shared ThreadPoolManager executor, marks ID verification through
 * CommonUtils for the fragment's activity, and stores 0 under the "add_card_page_from" preference.
 * The receiver holds only the fragment, which supplies the task, the activity and the host
 * activity.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class AddCardReceiver extends BroadcastReceiver{

    final NearbyShopFragment fragment;

    AddCardReceiver(NearbyShopFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.errorWithSuffix(NearbyShopFragment.TAG5, "action", action);
        // Any broadcast delivered here queries the bind-card points, whatever its action; the
        // action is only logged.
        fragment.new BindCardPointsTask(true).executeOnExecutor(ThreadPoolManager.getExecutor());
        CommonUtils.markIdVerified(fragment.getActivity());
        UserInfoPreferences.putInt2("add_card_page_from", 0, fragment.hostActivity);
    }
}
