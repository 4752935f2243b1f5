/*
 * Pager adapter that serves the fragment's pages list of views directly. Each page object is the
 * view itself, added to the pager when instantiated and removed when destroyed.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class ViewListPagerAdapter extends PagerAdapter {
    final AKeyPaymentDialogFragment fragment;

    ViewListPagerAdapter(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The identity check works because instantiateItem returns the same view it adds.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(fragment.pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ((ViewPager) container).addView(fragment.pages.get(position));
        return fragment.pages.get(position);
    }
}
