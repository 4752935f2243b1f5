package com.jalvotor.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/** 左右滑动翻页的视图组, 每页由普通Adapter的getView提供(引导页等) */
public class ViewFlowForBeginGuide extends ViewPager {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private final SparseArray<View> pages = new SparseArray<View>();

	public ViewFlowForBeginGuide(Context context) {
		super(context);
	}

	public ViewFlowForBeginGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final Adapter adapter) {
		pages.clear();
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = adapter.getView(position, null, container);
				container.addView(view);
				pages.put(position, view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
				pages.remove(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	public void setOnViewSwitchListener(final ViewSwitchListener listener) {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onSwitched(pages.get(position), position);
			}
		});
	}
}
