/*
 * Forwards each page the pager settles on to AddBillFragment.selectTab, so the tab highlight
 * follows swipes; currentPage is left unchanged and the scroll callbacks are ignored.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AddBillFragment fragment;

    PageChangeListener(AddBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
