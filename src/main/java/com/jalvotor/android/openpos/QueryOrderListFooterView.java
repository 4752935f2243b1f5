/*
 * Footer for an order query list: a centered layout holding one button whose enabled state and
 * label are set through setButtonView.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class QueryOrderListFooterView extends LinearLayout {

	private Button buttonQueryNext;
	private OrderQuery orderQuery;
	
	/**
	 * initialize assigns buttonQueryNext, so setButtonView works as soon as the constructor
	 * returns.
	 */
	public QueryOrderListFooterView(Context context, OrderQuery orderQuery) {
		super(context);
		this.orderQuery = orderQuery;
		initialize(context);
	}

	private void initialize(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, then added below as this layout's only child.
		View view = inflater.inflate(2130903324, null);
		buttonQueryNext = (Button)view.findViewById(R.id.button_query_next);
		buttonQueryNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		this.addView(view);
		
		this.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Enabled state and title are set independently, so a disabled button still shows the given
	 * title.
	 */
	public void setButtonView(boolean enable, String title) {
		buttonQueryNext.setEnabled(enable);
		buttonQueryNext.setText(title);	
	}
	
}
