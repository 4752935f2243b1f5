/*
 * Lets the user edit an order remark of up to 100 characters and hands it back to the previous
 * screen. The constructor reads any earlier remark from the container's tab-change string.
 * initWindow wires the top bar and calls initView, which fills the field once and keeps a live
 * character counter. Confirming rejects an empty remark. Otherwise it sets
 * SubmitOrder.isBackRemarks, stores the text through saveTabChangeStringData and navigates back,
 * so the text travels through the container rather than a return value.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class OrderRemarks  extends  TabContent {
	/** 订单备注MAX字数 */
	private final int MAX_LENGTH = 100;
	/**
	 * Keeps the prefill to a single pass, so a repeated initView does not overwrite text the user
	 * has already typed with the stored remark.
	 */
	private boolean isFirstIn;
	private String remarksStr;
	// 获取控件
	TextView textCount;
	EditText editRemarks;

	public OrderRemarks(Context ac, MainWindowContainer mc) {
		super(ac, mc, R.layout.dc_order_remarks);
		remarksStr = mainWindowContainer.getTabChangeStringData();
		isFirstIn = true;
	}

	/**
	 * Hides the soft keyboard only when some view has focus and a window token, because
	 * hideSoftInputFromWindow is given that token.
	 */
	private void doConfirm() {
		// 隐藏软键盘
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		String strRemarks = editRemarks.getText().toString();
		if (strRemarks.length() < 1) {
			Util.alertInfo(mainWindowContainer, "填写订单备注信息");
			editRemarks.requestFocus();
		} else {
			SubmitOrder.isBackRemarks = true;
			mainWindowContainer.saveTabChangeStringData(strRemarks);
			mainWindowContainer.backButton();
		}
	}

	private void initView() {
		Button btnConfirmBH = (Button) mainWindowContainer
				.findViewById(R.id.btnConfirmBH);
		btnConfirmBH.setOnClickListener(mainWindowContainer);

		textCount = (TextView) mainWindowContainer
				.findViewById(R.id.textRemarksCount);

		editRemarks = (EditText) mainWindowContainer
				.findViewById(R.id.editRemarks);
		// Caps input at MAX_LENGTH characters, so the counter below never goes past 100/100.
		editRemarks.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });

		// Registered before the prefill below so that setText also fires it; a stored remark of 37
		// characters therefore shows 37/100 at once.
		editRemarks.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String strRemarks = editRemarks.getText().toString();
				textCount.setText(strRemarks
						.length() + "/" + MAX_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		if(isFirstIn && remarksStr != null ){
			isFirstIn = false;
			editRemarks.setText(remarksStr);
		}
	}

	@Override
	public void initWindow() {
		TopBar bar = (TopBar) mainWindowContainer
				.findViewById(R.id.order_remarks_topbar);
		bar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		initView();
	}

	@Override
	public void doClick(int btnID) {
		switch (btnID) {
			case R.id.btnConfirmBH:
				doConfirm();
				break;
		}
	}

}
