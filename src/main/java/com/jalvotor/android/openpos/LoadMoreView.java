/*
 * Footer row that inflates the load-more layout, centers it and reports button taps to a Handler
 * supplied by the caller. Through setLoadMoreState the caller can enable, disable or relabel the
 * button.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class LoadMoreView extends LinearLayout {

	private Context context;
	private Button loadMoreButton;
	/**
	 * Package-private so LoadMoreClickListener can post to it; only the two-argument constructor
	 * sets it.
	 */
	Handler handler;

	public LoadMoreView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LoadMoreView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		initView();
	}

	private void initView() {
		// Inflated with no parent; addView below attaches it to this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.buy_pos_load_more, null);
		loadMoreButton = (Button) view.findViewById(R.id.loadMore_Button);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		addView(view);
		setGravity(Gravity.CENTER);
		
	}

	public void setLoadMoreState(boolean isEnable, String text) {
		loadMoreButton.setEnabled(isEnable);
		loadMoreButton.setText(text);
	}
	
	
}
