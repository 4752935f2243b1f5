/*
 * Declares a dialog themed with the commonDialog style, holding title, message and button-text
 * fields that onCreate leaves untouched, plus a one-method callback interface for an action.
 */
package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class CustomConfirmDialog extends Dialog {
	String mTitle = "";
	String mMessage = "";
	String mConfirm;
	TextView tvHint;
	TextView tvMessage;
	TextView tvAction;

	public CustomConfirmDialog(Context context) {
		super(context, R.style.commonDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static interface ActionListener {
		public void onAction();
	}
}
