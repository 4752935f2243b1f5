/*
 * Pager listener that, when a banner page becomes selected, asks the NearbyShopAdapter to
 * highlight the matching indicator dot; scroll progress and scroll-state changes are ignored.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NearbyShopAdapter fragment;
    PageChangeListener(NearbyShopAdapter fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }
    @Override
    public void onPageSelected(int position) {
        fragment.updateIndicator(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }
}
