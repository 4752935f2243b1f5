/*
 * Stand-in for the ConvenientBanner library's loop pager, the ViewPager inside the banner
 * (ConvenientBanner.getViewPager()). setCanScroll(boolean) allows or blocks swiping by hand.
 */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class CBLoopViewPager extends ViewPager {
    private boolean canScroll = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
