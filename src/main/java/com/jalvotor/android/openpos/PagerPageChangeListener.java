/*
 * Forwards the ViewPager's selected page index to MyOrderWindow.selectTab, so the window's tab
 * selection follows swipes; scroll callbacks are ignored.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyOrderWindow owner;

    PagerPageChangeListener(MyOrderWindow owner) {
        this.owner = owner;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int selectedPageIndex) {
        this.owner.selectTab(selectedPageIndex);
    }
}
