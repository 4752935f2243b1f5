/*
 * Pager adapter over views that are already built. Each page's view is its own key, so
 * isViewFromObject compares identity, instantiateItem adds that view, and destroyItem removes it.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class ViewPagerAdapter extends PagerAdapter {
	final CardBagWindow owner;
	/**
	 * Raw list holding one page View per position. The count and the index lookups all come from
	 * it.
	 */
	final ArrayList views;
	ViewPagerAdapter(CardBagWindow owner, ArrayList views) {
		this.owner = owner;
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page title is empty.
		return "";
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) views.get(position));

		// The page's root RelativeLayout gets the tag "viewRoot" plus position, for example
		// "viewRoot1" for the second page, so it can be found by tag.
		if (position < getCount()) {
			((RelativeLayout) ((View) views.get(position)).findViewById(R.id.root)).setTag("viewRoot" + position);
		}

		return views.get(position);
	}

}
