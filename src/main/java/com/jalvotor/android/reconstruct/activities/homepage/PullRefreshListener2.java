/*
 * Handles pull-to-refresh on the bill list. For a logged-out user it stops the spinner at once.
 * For a logged-in user it reloads the fragment's data and sends a fresh bill list request.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.widget.MyRecyclerView;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener<MyRecyclerView> {

    private final BillHomeFragment owner;

    PullRefreshListener2(BillHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<MyRecyclerView> pullToRefreshView) {
        if (!UserInfoNotifier.getInstance().isLoggedIn()) {
            // Nothing is requested in this branch, so the spinner has to be stopped here or it
            // would keep spinning.
            owner.refreshView.setRefreshing(false);
        } else {
            owner.refreshData();
            owner.requestBillList();
        }
    }
}
