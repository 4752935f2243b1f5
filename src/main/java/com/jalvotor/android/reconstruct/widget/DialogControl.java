/*
 * Contract for hosts that can show a wait dialog, with default text, a string or a string
 * resource, and hide it again.
 */
package com.jalvotor.android.reconstruct.widget;

import android.app.ProgressDialog;

public interface DialogControl {
	/**
	 * 显示正在加载的对话框
	 */
	ProgressDialog showWaitDialog();

	ProgressDialog showWaitDialog(String msg);
	ProgressDialog showWaitDialog(int resid);

	void hideWaitDialog();
}
