package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 解决图片缩放后横移和滑动切换ViewPager冲突 Extend the viewpager from the support v4 package and
 * override the canScroll method. Now the viewpager will always scroll if we
 * have zoomed in on the image.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写canScroll 使用图片的canScrollHorizontallyFroyo来判断图片是否可以滑动，不能滑动的时候再切换ViewPager
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// dx is negated because the child is asked about scrolling opposite to the finger. A
		// TouchImageView or CustomWebView that can still scroll keeps the drag; the pager pages
		// only once it cannot.
		return v instanceof TouchImageView ? ((TouchImageView) v)
				.canScrollHorizontallyFroyo(-dx) : v instanceof CustomWebView
				? ((CustomWebView)v).canScrollHor(-dx):super.canScroll(v, checkV, dx, x, y);
	}

}
