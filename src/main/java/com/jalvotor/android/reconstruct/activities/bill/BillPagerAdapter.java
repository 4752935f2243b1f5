/*
 * Serves the fragment's two prebuilt page views, using each view itself as its page key, which is
 * why isViewFromObject compares by identity. The count is read from pageViews on every call, so
 * the list must be filled before the adapter is attached.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class BillPagerAdapter extends PagerAdapter {

    final AddBillFragment fragment;

    BillPagerAdapter(AddBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(fragment.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(fragment.pageViews.get(position));
        return fragment.pageViews.get(position);
    }
}
