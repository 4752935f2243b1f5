/*
 * Forwards each banner page selection to the adapter so its dot indicators follow the visible
 * page; scroll progress and scroll-state changes are ignored.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final NearbyShopAdapter2 adapter;

    BannerPageChangeListener(NearbyShopAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // The position must fall within the adapter's three indicator slots, or selectIndicator
        // throws.
        adapter.selectIndicator(position);
    }

    @Override
    public void onPageScrolled(int state, float scrollProgressOffset, int pixelCountOffset) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
