/*
 * Forwards carousel page changes to the window so that its dot indicator and currentPage follow
 * the visible page; scroll events are ignored.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.ViewPager;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {

	/** 外部类的this */
	private final MerchantAdvertisingWindow owner;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 */
	AdPageChangeListener(MerchantAdvertisingWindow owner) {
		this.owner = owner;
	}

	/** 覆写接口名中的方法 */
	@Override
	public void onPageSelected(int position) {
		// The currentPage set here is the index a later ad tap uses to pick which ad to open.
		this.owner.updatePageIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
}
