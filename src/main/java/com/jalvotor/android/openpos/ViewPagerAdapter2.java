package com.jalvotor.android.openpos;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of page views. instantiateItem adds the view at the given index
 * to the pager and returns that view as the page key, which isViewFromObject matches by identity,
 * and destroyItem removes it again. Each instantiated page's root view is tagged viewRoot plus its
 * index, for example viewRoot2 for page 2. Page titles are always empty.
 */
class ViewPagerAdapter2 extends PagerAdapter {
    ViewPagerAdapter2(OrderDetailWindow2 paramOrderDetailWindow2, ArrayList paramArrayList) {
        this.owner = paramOrderDetailWindow2;
        this.pageViews = paramArrayList;
    }

    private final ArrayList pageViews;
    private final OrderDetailWindow2 owner;

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) pageViews.get(arg1));
    }

    @Override
    public CharSequence getPageTitle(int pageIndex) {
        String pageTitle = "";
        return pageTitle;
    }

    @Override
    public Object instantiateItem(View arg0, int pageIndex) {
        ((ViewPager) arg0).addView((View) pageViews.get(pageIndex));

        // Each page view must contain a RelativeLayout with id root, or tagging it fails.
        if (pageIndex < this.getCount()) {
            ((RelativeLayout) ((View) pageViews.get(pageIndex)).findViewById(R.id.root)).setTag("viewRoot" + pageIndex);
        }
        return pageViews.get(pageIndex);
    }
}
