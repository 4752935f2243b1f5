package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 支付成功后的分享弹窗: each button sends its index to the handler and closes the dialog
 * (0 新浪微博, 1 腾讯微博, 2 这次不再提醒, 3 不再提醒).
 */
public class UserShareDialog extends Dialog {

	private static final String[] LABELS = { "分享至新浪微博", "分享至腾讯微博", "这次不再提醒", "不再提醒" };
	private final Handler handler;

	public UserShareDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < LABELS.length; i++) {
			final int what = i;
			Button button = new Button(getContext());
			button.setText(LABELS[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					handler.sendEmptyMessage(what);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
