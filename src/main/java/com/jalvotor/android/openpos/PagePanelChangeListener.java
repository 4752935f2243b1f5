/*
 * Forwards page selection from a ViewPager to the order detail window's selectPage, so the window
 * follows swipes. Scroll position and scroll state callbacks are ignored.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.ViewPager;

class PagePanelChangeListener implements ViewPager.OnPageChangeListener {
	PagePanelChangeListener(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void onPageSelected(int pageIndex) {
		owner.selectPage(pageIndex);
	}

	@Override
	public void onPageScrolled(int scrollIndex, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
