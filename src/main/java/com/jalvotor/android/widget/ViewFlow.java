package com.jalvotor.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/** 翻页视图组; 翻到某页时还向给定的Handler发消息(what为页码) */
public class ViewFlow extends ViewFlowForBeginGuide {

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHanlderListenter(final Handler handler) {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				handler.sendEmptyMessage(position);
			}
		});
	}
}
