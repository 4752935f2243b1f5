/*
 * Listens for integer balance changes on behalf of the account fragment and logs the previous
 * balance under that fragment's log tag.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.util.AppLog;

class BalanceAmountListener implements BalanceListener<Integer> {
    /**
     * Kept to read the fragment's log tag and login state.
     */
    final MyFragment homePage;
    BalanceAmountListener(MyFragment homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onBalanceChanged(Integer oldBalance, Integer newBalance) {
        AppLog.debug(homePage.TAG3, "receive amount="+oldBalance);
        if(!homePage.isLogin()) {
        }
    }
}
