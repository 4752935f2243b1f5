package com.jalvotor.android.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的列表: 底部提示栏显示加载状态; 滚动到底部或点击提示栏时请求下一页(onLoadMore),
 * 正在加载时不再重复请求。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView footer;
	private IXListViewListener listener;
	private boolean loading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, pad, 0, pad);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 请求下一页 */
	public void startLoadMore() {
		if (!loading && listener != null) {
			listener.onLoadMore();
		}
	}

	public void showLoad(String text) {
		loading = true;
		footer.setText(text);
	}

	public void reset(String text) {
		loading = false;
		footer.setText(text);
	}

	public void fail(String text) {
		reset(text);
	}

	public void showComplete(String text) {
		reset(text);
	}

	public void showNoData(String text) {
		reset(text);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
