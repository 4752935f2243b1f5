/*
 * Ties both pull gestures of the shop list to a reload. Pulling down and pulling up each set
 * loadState to STATE_REFRESH before loadShops, so neither gesture marks a load-more, and the
 * response replaces shopList rather than appending to it.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.widget.ListView;

import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;

class ShopListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final NearbyDiscountFragment fragment;

    ShopListRefreshListener (NearbyDiscountFragment frament)
    {
        this.fragment = frament;
    }

    @Override
    public void onPullDownToRefresh (PullToRefreshBase<ListView> refreshView)
    {
        fragment.loadState = NearbyDiscountFragment.STATE_REFRESH;
        fragment.loadShops();
    }

    @Override
    public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView)
    {
        fragment.loadState = NearbyDiscountFragment.STATE_REFRESH;
        fragment.loadShops();
    }
}
