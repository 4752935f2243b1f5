/*
 * Refreshes the reward-points fragment's content from broadcasts. A "refresh_action" broadcast
 * runs the fragment's refresh helper and reloads the web view. A connectivity change loads a fixed
 * URL into the web view through loadPage, but only when a network is connected and the web view
 * exists.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.NetworkUtil;

class RewardNetReceiver extends BroadcastReceiver {

    final RewardPointsFragment fragment;

    RewardNetReceiver(RewardPointsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.errorWithSuffix(fragment.logTag, "action", action);
        if (action.equalsIgnoreCase("refresh_action")){
            fragment.refreshHelper.refresh();
            if(fragment.webView != null) {
                fragment.webView.reload();
            }
        }else if(action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)){
            // A connectivity broadcast while NetworkUtil reports no connection does nothing, so
            // the page loads only once a connection is present.
            if(NetworkUtil.isNetworkConnected() && fragment.webView != null){
                if(fragment.webView != null) {
                        fragment.loadPage(fragment.webView, "https://pos.vendor.example/mall/index.html?request_type=app&app_version=3036005");

                }
                AppLog.errorWithSuffix(fragment.logTag,"refreshing", "from net");
            }
        }
    }
}
