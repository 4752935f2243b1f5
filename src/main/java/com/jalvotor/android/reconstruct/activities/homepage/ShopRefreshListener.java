/*
 * Turns pull gestures on the shop list into a refresh mode and a new request: pulling down reloads
 * page 0 and replaces the list, and pulling up fetches the next page and appends it.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.widget.ListView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NearbyShopFragment owner;

    ShopRefreshListener(NearbyShopFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The mode is set before the request, because the request and its later reply both read
        // it.
        owner.refreshMode = NearbyShopFragment.LOAD_REFRESH;
        owner.requestNearbyShops();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.refreshMode = NearbyShopFragment.LOAD_MORE;
        owner.requestNearbyShops();
    }
}
