/*
 * A window for the transfer record list that only passes the transfer_record_list layout to
 * BaseWindow and adds no behaviour of its own.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.content.Context;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.BaseWindow;

/**
 * 转账记录的窗口
 */
public class TransferRecordView extends BaseWindow {

	public TransferRecordView(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.transfer_record_list);
	}
}
