/*
 * Pager listener for GuideActivity: onPageSelected moves the highlighted indicator dot, while
 * onPageScrolled logs and records the latest scroll values.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.support.v4.view.ViewPager;

import com.jalvotor.android.reconstruct.util.AppLog;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;
	/**
	 * Latest scroll values: position is the index of the left page, and offset is the fraction
	 * scrolled toward the next page, in [0, 1). For example, halfway from page 1 to page 2 gives 1
	 * and 0.5.
	 */
	int currentPosition;
	int currentPixel;
	float currentOffset;
	
	GuidePageChangeListener(GuideActivity activity){
		this.activity = activity;
		currentPosition = 0;
		currentPixel = 0;
		currentOffset = 0;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		AppLog.debug(
				GuideActivity.TAG, "position=" 
						+ position 
						+ "off_set=" 
						+ positionOffset 
						+ "position_pix" 
						+ positionOffsetPixels
				);
		
		if (position == (activity.fragments.size()-1)){
		}
		currentPosition = position;
		currentOffset = positionOffset;
		currentPixel = positionOffsetPixels;
		AppLog.debug(GuideActivity.TAG, "current pos=" + position);
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectIndicator(position);
	}
}
