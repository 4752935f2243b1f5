/*
 * Screen for editing an order's remarks. The constructor takes the text passed from the previous
 * screen through takePendingString, and setupViews fills the field with it on first load only.
 * Confirming stores the text with setPendingString, sets SubmitOrderWindow.returningFromRemarks
 * and goes back. Empty input is refused with a dialog, and input is capped at maxLength
 * characters.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

/**
 * 对应布局R.layout.order_remarks
 */
public class OrderRemarksWindow extends BaseWindow {
	EditText remarksInput;
	TextView countText;
	/**
	 * The LengthFilter uses this value, while OrderRemarksTextWatcher writes "/100" itself, so
	 * both must change together.
	 */
	private final int maxLength = 100;
	private String initialRemarks; // 传入的备注内容
	private boolean firstLoad; // 是否第一次加载页面
	
	public OrderRemarksWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.order_remarks);
		initialRemarks = mainWindowContainer.takePendingString(); // 取出前一个页面传入的备注信息（可能为null）
		firstLoad = true; // 页面第一次加载本标志位为真，用于填充备注信息
	}

	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new OrderRemarksTopBarListener(this));
		setupViews();
	}

	private void setupViews() {
		Button confirmButton = (Button)mainWindowContainer.findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(mainWindowContainer);
		countText = (TextView)mainWindowContainer.findViewById(R.id.textCount);
		remarksInput = (EditText)mainWindowContainer.findViewById(R.id.editRemarks);
		// The filter cuts typed or pasted text beyond 100 characters, so the counter never goes
		// above 100.
		InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
		remarksInput.setFilters(filter);
		// 监听输入内容变化，修改提示信息
		remarksInput.addTextChangedListener(new OrderRemarksTextWatcher(this));
		
		if(firstLoad && initialRemarks != null){ // 首次加载，且备注信息不为空
			// Cleared so that a later initWindow on the same instance does not overwrite the
			// user's edits with the initial text.
			firstLoad = false;
			remarksInput.setText(initialRemarks); // 填充备注信息
		}
	}

	public void doClick(int id) {
		switch(id){
		case R.id.btnConfirm:
			submitRemarks();
			break;
		}
	}

	private void submitRemarks() {
		// 隐藏软键盘
		if(mainWindowContainer.getCurrentFocus() != null 
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null){
			InputMethodManager imm = (InputMethodManager)
				mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The text is not trimmed, so a remark of only spaces passes the length check.
		String remarks = remarksInput.getText().toString();
		if(remarks.length() >= 1) {
			// The flag is set before going back, so the order screen can tell it is returning from
			// here.
			SubmitOrderWindow.returningFromRemarks = true;
			mainWindowContainer.setPendingString(remarks);
			mainWindowContainer.handleBackKey();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "填写订单备注信息");
			remarksInput.requestFocus();
		}
	}

}
