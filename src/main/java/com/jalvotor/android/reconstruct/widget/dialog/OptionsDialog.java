package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.listener.OnDialogActionListener;

/**
 * Bottom dialog with one option and a cancel row. Tapping the option reports onDialogShow to the
 * action listener and closes the dialog; closing it any way reports onDialogDismiss.
 */
public class OptionsDialog extends Dialog implements View.OnClickListener {

	private TextView confirmText;
	private CharSequence confirmLabel;
	private OnDialogActionListener actionListener;

	public OptionsDialog(Context context) {
		super(context);
		confirmLabel = context.getString(R.string.unbind_card_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_multi_option);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View item = getLayoutInflater().inflate(R.layout.layout_option_item, null);
		((LinearLayout) findViewById(R.id.ll_container)).addView(item);
		confirmText = (TextView) item.findViewById(R.id.tv_item);
		confirmText.setText(confirmLabel);
		confirmText.setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	public void setActionListener(OnDialogActionListener listener) {
		actionListener = listener;
	}

	public void setConfirmText(CharSequence text) {
		confirmLabel = text;
		if (confirmText != null) {
			confirmText.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmText && actionListener != null) {
			actionListener.onDialogShow(this);
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (actionListener != null) {
			actionListener.onDialogDismiss(this);
		}
	}
}
