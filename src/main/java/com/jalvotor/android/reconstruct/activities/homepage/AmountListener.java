/*
 * Balance listener that reloads the FullScreenGameActivity's web view each time it is told the
 * Integer balance changed, so the page is fetched again.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.util.AppLog;

class AmountListener implements BalanceListener<Integer> {
    final FullScreenGameActivity activity;
    AmountListener(FullScreenGameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBalanceChanged(Integer oldAmount, Integer newAmount) {
        // Only the old amount is written to the log.
        AppLog.debug(activity.TAG, "receive amount=" + oldAmount);
        // The web view may not exist yet or may be gone; with null nothing is reloaded.
        if(activity.webView != null){
            activity.webView.reload();
        }
    }
}
