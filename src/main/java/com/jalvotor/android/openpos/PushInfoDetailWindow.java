/*
 * Shows one push message's title, content and date, taken from static fields that
 * PushInfoItemClickListener fills in just before changing window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class PushInfoDetailWindow extends BaseWindow {

	private TextView titleView;
	private TextView contentView;
	private TextView dateView;
	
	/**
	 * Set these before the window opens; initWindow reads them only once, so later changes don't
	 * reach a window already shown.
	 */
	public static String pushTitle;
	public static String pushContent;
	public static String pushDate;

	public PushInfoDetailWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.user_push_info_detail);
	}

	@Override
	public void initWindow() {
		// The left button goes back through the container.
		TopBar topBar = ((TopBar) mainWindowContainer.findViewById(R.id.topBar));
		topBar.setTopBarClickListener(new PushInfoDetailTopBarListener(this));
		
		titleView = (TextView) mainWindowContainer.findViewById(R.id.textViewTitle);
		contentView = (TextView) mainWindowContainer.findViewById(R.id.textViewContent);
		dateView = (TextView) mainWindowContainer.findViewById(R.id.textViewDate);
		titleView.setText(pushTitle);
		contentView.setText(pushContent);
		dateView.setText(pushDate);
	}

}
