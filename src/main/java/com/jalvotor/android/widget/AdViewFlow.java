/*
 * Rotates a set of pages in a ViewFlipper on a timer. setAdapter loads the adapter's views as
 * children, and startAutoFlow starts a thread that sleeps flow_time milliseconds and then posts a
 * message to a Handler, whose callback runs startFlow on the calling thread's Looper. stopAutoFlow
 * raises the thread's toClose flag, and touch-downs go to the AdViewOnClickListener.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class AdViewFlow extends ViewFlipper {
	private Context mContext = null;
	private AdViewAdapter mAdapter = null;
	private AdViewOnClickListener mOnClickListener = null;
	private FlowThread thread = null;
	private ArrayList<View> arrayView = new ArrayList<View>();
	private long flow_time = DEFAULT_FLOW_TIME;
	private final static long DEFAULT_FLOW_TIME = 10000;
	private ViewFlipper flipper = this;

	public AdViewFlow(Context context) {
		super(context);
		mContext = context;
		initAnimation();
	}

	public AdViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initAnimation();
	}

	public void setAdapter(AdViewAdapter adapter) {
		mAdapter = adapter;
		if (mAdapter != null) {
			initFlowData();
		}
	}

	private void initAnimation() {
	}

	private void initFlowData() {
		arrayView = mAdapter.getArrayViewObject();
		for (int j = 0; j < arrayView.size(); j++) {
			flipper.addView(arrayView.get(j));
		}
	}

	/**
	 * Returning true consumes every touch event; only ACTION_DOWN is reported to the listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downAction();
			break;
		}
		return true;
	}

	public void setOnClickListener(AdViewOnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	private void downAction() {
		if (mOnClickListener != null) {
			mOnClickListener.actionDown();
		}
	}

	/**
	 * A new thread starts only when none exists, the last one was told to close, or it has ended,
	 * so repeated calls keep one live timer.
	 */
	public void startAutoFlow() {
		if (thread == null || thread.toClose || !thread.isAlive()) {
			thread = new FlowThread(new Handler() {
				public void handleMessage(Message msg) {
					startFlow();
				}
			});
			thread.start();
		}
	}

	/**
	 * With more than one page, advances to the next page and then moves the first child to the
	 * end, rotating the child list.
	 */
	final void startFlow() {
		if (arrayView.size() > 1) {
			try {
				flipper.showNext();
				View view = flipper.getChildAt(0);
				flipper.removeView(view);
				flipper.addView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopAutoFlow() {
		if (thread != null) {
			thread.toClose();
		}
	}

	public void setFlowTime(long time) {
		flow_time = time;
	}

	class FlowThread extends Thread {
		Handler handler;
		boolean toClose;

		public void toClose() {
			toClose = true;
		}

		public FlowThread(Handler handler) {
			this.handler = handler;
			toClose = false;
		}

		@Override
		public void run() {

			while (!toClose) {

				try {
					sleep(flow_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// toClose is checked again after the sleep, so a thread stopped mid-sleep exits
				// without posting one more flip.
				if (toClose) {
					break;
				}
				Message msg = Message.obtain();
				msg.what = 1;
				if (handler != null) {
					handler.sendMessage(msg);
				}

			}

		}

	}

}
