package com.jalvotor.android.widget.dropListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** 下拉刷新的列表: 在顶部下拉超过阈值松手, 或调用startRefresh, 即显示刷新提示并通知监听器 */
public class DropListView extends ListView {

	public interface DropListViewListener {
		void onRefresh();
	}

	private final TextView header;
	private final int threshold;
	private DropListViewListener listener;
	private boolean refreshing;
	private float startY = -1;

	public DropListView(Context context) {
		this(context, null);
	}

	public DropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		addHeaderView(header, null, false);
	}

	public void setDropListViewListener(DropListViewListener listener) {
		this.listener = listener;
	}

	private void setHeaderHeight(int height, CharSequence text) {
		header.setText(text);
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
		lp.height = Math.max(1, height);
		header.setLayoutParams(lp);
	}

	public void startRefresh() {
		refreshing = true;
		setHeaderHeight(threshold, "正在刷新...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(1, "");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0) {
					startY = ev.getY();
				}
				int pulled = (int) (ev.getY() - startY) / 2;
				if (getFirstVisiblePosition() == 0 && pulled > 0) {
					setHeaderHeight(pulled, pulled >= threshold ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (header.getLayoutParams().height >= threshold) {
					startRefresh();
				} else {
					setHeaderHeight(1, "");
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
