/*
 * Supplies a fixed list of pre-built page views to a ViewPager for MyOrderWindow. instantiateItem
 * adds the view at a position to the pager and returns that view as its key. isViewFromObject
 * compares the key by identity, and destroyItem removes the view again. Each added page's
 * R.id.root layout is tagged "viewRoot" plus its index. Page titles are always empty.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class OrderPagerAdapter extends PagerAdapter {
    /**
     * Each element must be a View containing a RelativeLayout with id root, as the casts in
     * instantiateItem require.
     */
    final ArrayList pages;
    final MyOrderWindow owner;

    OrderPagerAdapter(MyOrderWindow owner, ArrayList list) {
        this.owner = owner;
        this.pages = list;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public int getCount() {
        return this.pages.size();
    }

    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    public CharSequence getPageTitle(int position) {
        return "";
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position));
        if (position < getCount()) {
            ((RelativeLayout) ((View) this.pages.get(position)).findViewById(R.id.root)).setTag("viewRoot" + position);
        }
        return this.pages.get(position);
    }
}
