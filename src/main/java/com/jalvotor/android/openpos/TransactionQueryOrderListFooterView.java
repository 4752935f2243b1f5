/*
 * List footer holding one centered button. A tap sends a blank Message to the handler given at
 * construction, and setButtonView lets the owner enable, disable and relabel that button.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TransactionQueryOrderListFooterView extends LinearLayout {
	private Button buttonQueryNext;
	private Context context;
	Handler handler;

	public TransactionQueryOrderListFooterView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public TransactionQueryOrderListFooterView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		initialize();
	}

	private void initialize() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.transaction_query_order_footer, null);
		buttonQueryNext = (Button) view
				.findViewById(R.id.transaction_query_order_buttonQueryNext);
		buttonQueryNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查询下一页
				Message msg = new Message();
				// The message is newly created with what 0 and no obj, so it carries only the fact
				// that the button was tapped.
				handler.sendMessage(msg);
			}
		});
		// The inflated layout is added as the only child, then centered within this LinearLayout.
		addView(view);
		this.setGravity(Gravity.CENTER);

	}

	public void setButtonView(boolean isEnable, String text) {

		buttonQueryNext.setEnabled(isEnable);
		buttonQueryNext.setText(text);
	}
}
