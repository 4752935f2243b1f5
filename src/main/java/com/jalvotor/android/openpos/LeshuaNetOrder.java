/*
 * A data-entry screen, built from the leshua_netorder_input layout, collects an order id, a Lepass
 * account and a payment amount. initWindow binds the views, wires click listeners and adds text
 * watchers, so it has to run before doClick or doNext touch any field. doNext checks the input and
 * copies it into the inherited device object, then asks mainWindowContainer to open the net
 * pre-order window, going through a login state first when no user is logged in. handleCommand
 * reacts only to command 177 and shows device.error_msg when that command reports a non-zero
 * status.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class LeshuaNetOrder extends TabContent {
	/**
	 * The view fields are null until initWindow assigns them from the container's view tree.
	 */
	EditText editTextInputLeshuaOrderId;
	EditText  editTextInputLeshuaNetOrderAccount;
	EditText editTextInputLeshuaNetOrderAmount;
	Button buttonClearInputLeshuaOrderId;
	Button buttonClearInputLeshuaNetOrderAccount;
	Button buttonClearInputLeshuaNetOrderAmount;
	/**
	 * Each image view is shown and hidden together with the clear button of the same field by that
	 * field's text watcher.
	 */
	ImageView imageViewClearInputLeshuaOrderId;
	ImageView imageViewClearInputLeshuaNetOrderAccount;
	ImageView imageViewClearInputLeshuaNetOrderAmount;
	private Button buttonLeshuaNetOrderNext;

	public LeshuaNetOrder(Context context,MainWindowContainer container) {
		super(context, container,R.layout.leshua_netorder_input);
	}

	@Override
	public void doClick(int clickId) {
		// Ids not listed here fall through and are ignored, so a new button needs its own case
		// here and a listener in initWindow.
		switch (clickId) {
		case R.id.buttonClearInputLeshuaOrderId:
			editTextInputLeshuaOrderId.setText("");
			break;
		case R.id.buttonClearInputLeshuaNetOrderAccount:
			editTextInputLeshuaNetOrderAccount.setText("");
			break;
		case R.id.buttonClearInputLeshuaNetOrderAmount:
			editTextInputLeshuaNetOrderAmount.setText("");
			break;
		case R.id.buttonLeshuaNetOrderNext:
			doNext();
			break;
		}
	}
	public void doNext() {
		String account = editTextInputLeshuaNetOrderAccount.getText().toString();
		String amount = editTextInputLeshuaNetOrderAmount.getText().toString();
		String orderId = editTextInputLeshuaOrderId.getText().toString();
		// Only an exactly empty string is rejected here; the text is not trimmed, so an account of
		// only spaces passes, unlike in the text watchers.
		if(null == account || account.equals("")) {
			Util.alertInfoWithTip(mainWindowContainer, "错误", "Lepass账号不能为空");
			return;
		}
		if(null == amount || amount.equals("")) {
			Util.alertInfoWithTip(mainWindowContainer, "错误", "支付金额不能为空");
			return;
		}
		// The amount string is passed to Util.DoubleYuanToIntFen unchanged, and the int it returns
		// is stored in four places below.
		int intAmount = Util.DoubleYuanToIntFen(amount);
		device.setAmount(intAmount);
		// Both string fields receive the text exactly as typed, while the int fields get the
		// converted value.
		device.setAmountString(amount);
		device.setPayAmount(intAmount);
		device.setPayAmountString(amount);
		// The goods name is a fixed label, and the goods detail carries the account name.
		device.setGoodsName("乐Pass订单支付");
		device.setGoodsDetail(account);
		device.lePassAccountName = account;
		device.lePassPayAmount = intAmount;
		// The order id is never checked, so an empty string is stored as it is.
		device.lePassPayOrderId = orderId;
		if(!device.userLogined) {
			// 未登录时先登录，登录后再进入支付页面
			mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeToWindowState(18, true);
		}else {
			// A logged-in user goes straight to the pre-order window with the values stored above.
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}

	@Override
	public void handleCommand(int CMD, int Status) {
		switch (CMD) {
		// A zero status does nothing; any other status shows a dialog whose text is
		// device.error_msg, and its handler is empty, so closing the dialog triggers nothing more.
		case 177:
			if(Status != 0) {
				new CommonChooseDialog(mainWindowContainer,
						2131361798, 
						2130903109, 
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
							}
				}, null, null,
						device.error_msg,null,null,null)
				.show();
			}
			break;

		}
	}

	@Override
	public void initWindow() {
		// The ids are looked up on mainWindowContainer, so they must exist in the layout passed to
		// the constructor, or the later casts and setOnClickListener calls fail.
		editTextInputLeshuaOrderId = (EditText) mainWindowContainer.findViewById(R.id.editTextInputLeshuaOrderId);
		editTextInputLeshuaNetOrderAccount = (EditText) mainWindowContainer.findViewById(R.id.editTextInputLeshuaNetOrderAccount);
		editTextInputLeshuaNetOrderAmount = (EditText) mainWindowContainer.findViewById(R.id.editTextInputLeshuaNetOrderAmount);
		buttonClearInputLeshuaOrderId = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputLeshuaOrderId);
		buttonClearInputLeshuaNetOrderAccount = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputLeshuaNetOrderAccount);
		buttonClearInputLeshuaNetOrderAmount = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputLeshuaNetOrderAmount);
		imageViewClearInputLeshuaOrderId = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputLeshuaOrderId);
		imageViewClearInputLeshuaNetOrderAccount = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputLeshuaNetOrderAccount);
		imageViewClearInputLeshuaNetOrderAmount = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputLeshuaNetOrderAmount);
		buttonLeshuaNetOrderNext = (Button) mainWindowContainer.findViewById(R.id.buttonLeshuaNetOrderNext);
		// The container is the click listener, and only these four buttons are registered; the
		// image views receive no clicks.
		buttonClearInputLeshuaOrderId.setOnClickListener(mainWindowContainer);
		buttonClearInputLeshuaNetOrderAccount.setOnClickListener(mainWindowContainer);
		buttonClearInputLeshuaNetOrderAmount.setOnClickListener(mainWindowContainer);
		buttonLeshuaNetOrderNext.setOnClickListener(mainWindowContainer);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.common_top_bar);
		// Only the left button has behaviour, calling backButton on the container; both right
		// buttons do nothing.
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void rightBtn2Click() {


			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

		});

		editTextInputLeshuaOrderId.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is trimmed, so whitespace-only input counts as empty: "   " trims to
				// length 0 and hides the clear button and its icon.
				if(editTextInputLeshuaOrderId.getText().toString().trim().length()<=0){
					buttonClearInputLeshuaOrderId.setVisibility(View.GONE);
					imageViewClearInputLeshuaOrderId.setVisibility(View.GONE);
				}else{
					buttonClearInputLeshuaOrderId.setVisibility(View.VISIBLE);
					imageViewClearInputLeshuaOrderId.setVisibility(View.VISIBLE);
				}			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextInputLeshuaNetOrderAccount.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editTextInputLeshuaNetOrderAccount.getText().toString().trim().length()<=0){
					buttonClearInputLeshuaNetOrderAccount.setVisibility(View.GONE);
					imageViewClearInputLeshuaNetOrderAccount.setVisibility(View.GONE);
				}else{
					buttonClearInputLeshuaNetOrderAccount.setVisibility(View.VISIBLE);
					imageViewClearInputLeshuaNetOrderAccount.setVisibility(View.VISIBLE);
				}			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextInputLeshuaNetOrderAmount.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editTextInputLeshuaNetOrderAmount.getText().toString().trim().length()<=0){
					buttonClearInputLeshuaNetOrderAmount.setVisibility(View.GONE);
					imageViewClearInputLeshuaNetOrderAmount.setVisibility(View.GONE);
				}else{
					buttonClearInputLeshuaNetOrderAmount.setVisibility(View.VISIBLE);
					imageViewClearInputLeshuaNetOrderAmount.setVisibility(View.VISIBLE);
				}			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
}
