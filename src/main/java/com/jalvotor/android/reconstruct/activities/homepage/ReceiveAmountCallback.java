/*
 * Listens for balance changes on behalf of the reward-points fragment: each change is logged with
 * its amount and, when the fragment's web view exists, that page is reloaded.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.util.AppLog;

class ReceiveAmountCallback implements BalanceListener<Integer> {

    final RewardPointsFragment fragment;

    ReceiveAmountCallback(RewardPointsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onBalanceChanged(Integer amount, Integer totalAmount) {
        AppLog.debug(fragment.logTag, "receive amount=" + amount);
        if(fragment.webView != null) {
            fragment.webView.reload();
        }

    }
}
