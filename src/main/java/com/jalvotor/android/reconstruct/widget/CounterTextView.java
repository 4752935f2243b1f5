/*
 * Text view that counts upward on screen. startAutoIncrease shows the current value and posts a
 * CounterRunnable on this view's handler. The runnable advances mStartNumber by mGap, and
 * stopAutoIncrease removes it from the handler.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class CounterTextView extends TextView{

	Handler mHandler = new Handler();
	private final static int DEFAULT_START = 74566;//起始值
	private final static int DEFAULT_END = 201435;//终值
	private final static int  DEFAULT_GAP = 4937;//每次自增数值
	
	/**
	 * Changed in place by the runnable, so a later start resumes from the last shown value, not
	 * the default.
	 */
	int mStartNumber = DEFAULT_START;
	int mEndNumber = DEFAULT_END;
	int mGap = DEFAULT_GAP;
	Runnable runnable =new CounterRunnable(this);
	public CounterTextView(Context context) {
		super(context);
	}

	public CounterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void startAutoIncrease(){
		setText(""+mStartNumber);
		mHandler.postDelayed(runnable, 0);
	}
	
	public void stopAutoIncrease(){
		mHandler.removeCallbacks(runnable);
	}

}
