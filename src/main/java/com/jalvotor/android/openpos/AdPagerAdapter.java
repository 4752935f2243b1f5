/*
 * Supplies the ad carousel pages from the window's pageViews list. A page's view is added to the
 * pager when the page is created and removed when it is destroyed. Each page's root layout is
 * tagged "viewRoot" plus its index, so updatePageIndicator can find that page again with
 * findViewWithTag.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

class AdPagerAdapter extends PagerAdapter {

	/** 外部类的this */
	private final MerchantAdvertisingWindow owner;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 */
	AdPagerAdapter(MerchantAdvertisingWindow owner) {
		this.owner = owner;
	}

	/** 覆写接口名中的方法 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity comparison is enough to match a page to
		// its view.
		return view == object;
	}

	/** 覆写接口名中的方法 */
	@Override
	public int getCount() {
		// The page count follows pageViews, which initPager caps at three.
		return owner.pageViews.size();
	}

	/** 覆写接口名中的方法 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(owner.pageViews.get(position));
	}

	/** 覆写接口名中的方法 */
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	/** 覆写接口名中的方法 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(owner.pageViews.get(position));
		if (position < this.getCount()) {
			RelativeLayout rl = (RelativeLayout) owner.pageViews.get(position).findViewById(R.id.root);
			rl.setTag("viewRoot" + position);
		}
		return owner.pageViews.get(position);
	}
	
}
