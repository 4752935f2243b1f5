/*
 * Screen where the user types an order id and asks the server for that order. initWindow clears
 * the shared device's order fields, shows the fee notice for product "5" and sets
 * mainWindowContainer as click listener for the buttons, whose ids doClick handles. queryOrder
 * checks the id and the read-me box, stores the id on device, shows a cancelable loading view and
 * starts CommandTask step 35. handleCommand passes the step 35 result to handleQueryResult, which
 * either opens the preordain order window or shows the device's error text. orderId is kept
 * between initWindow calls so the field is refilled when the window is rebuilt.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class TenpayNetOrderWindow extends BaseWindow {

	/**
	 * Package-private, like clearButton and clearIcon, so OrderIdTextWatcher can read the field
	 * and toggle the controls.
	 */
	EditText orderIdInput;
	private Button orderButton;
	private Button tipButton;
	private TextView tipText;
	private CheckBox readMeCheckBox;
	private Button readMeButton;
	/**
	 * Only a cached copy of the checkbox; both doClick and queryOrder read isChecked() again
	 * before acting.
	 */
	private boolean readMeChecked = true;
	private CommonChooseDialog tipDialog;
	Button clearButton;
	ImageView clearIcon;
	/**
	 * Last submitted id, already trimmed; initWindow writes it back into the input field.
	 */
	public String orderId = "";

	public TenpayNetOrderWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.tenpay_net_order);
	}

	@Override
	public void initWindow() {
		
		// Clears the shared device's order fields and sets this flow's ids and types before any
		// input, so values left by an earlier flow are not sent with this query.
		device.callType = 0;
		device.setStoreApplicationID("5");
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		device.payType = 3;

		TopBar topBar = (TopBar) this.mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TenpayTopBarListener(this));

		tipText = (TextView) mainWindowContainer.findViewById(R.id.textViewTenpyNetOrderTip);
		
		// The loop has no break, so when several rates match, the last matching notice is shown;
		// when none match, the tip text keeps what the layout set.
		for (AppFeeItem feeItem : device.queryAppFeeResultBean.getProduct_rates()){
			if("5".equals(feeItem.getProduct_id())&&"0".equals(feeItem.getPay_way())){
				tipText.setText(feeItem.getNotify_msg());
			} 
		}


		//已阅读商家信息
		readMeCheckBox = (CheckBox) this.mainWindowContainer.findViewById(R.id.checkBoxReadMe);
		readMeButton = (Button) this.mainWindowContainer.findViewById(R.id.buttonChangeCheckBoxReadMe);
		readMeButton.setOnClickListener(mainWindowContainer);
		//订单号输入框
		orderIdInput = (EditText) this.mainWindowContainer.findViewById(R.id.editTextInputOrderID);
		//向服务器查询订单信息
		orderButton = (Button) this.mainWindowContainer.findViewById(R.id.buttonTenpayNetOrder);

		clearButton = (Button) this.mainWindowContainer.findViewById(R.id.buttonClearInputOrderID);
		clearIcon = (ImageView) this.mainWindowContainer.findViewById(R.id.imageViewClearInputOrderID);
		// The clear controls start hidden; OrderIdTextWatcher shows them again once the user edits
		// the field.
		clearButton.setVisibility(View.GONE);
		clearIcon.setVisibility(View.GONE);
		
		clearButton.setOnClickListener(mainWindowContainer);
		orderButton.setOnClickListener(mainWindowContainer);
		orderIdInput.setText(orderId);
		
		tipButton = (Button) this.mainWindowContainer.findViewById(R.id.buttonTenPayNetOrderTip);
		tipButton.setOnClickListener(mainWindowContainer);
		
		//editText text 改变监听
		orderIdInput.addTextChangedListener(new OrderIdTextWatcher(this));
		
		// Built fresh on every initWindow and shown when the tip button is tapped; its handler
		// ignores all messages.
		tipDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.tenpay_net_order_tip, new ChooseDialogHandler(this));
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		// The button flips the checkbox by hand: it reads the current state and sets the opposite.
		case R.id.buttonChangeCheckBoxReadMe:
			//已阅读checkBox window级触发事件
			readMeChecked = this.readMeCheckBox.isChecked();
			if (readMeChecked) {
				this.readMeCheckBox.setChecked(false);
			} else {
				this.readMeCheckBox.setChecked(true);
			}
			break;
		case R.id.buttonTenpayNetOrder:
			queryOrder();
			break;
		case R.id.buttonClearInputOrderID:
			orderIdInput.setText("");
			break;
		case R.id.buttonTenPayNetOrderTip:
			tipDialog.show();
			break;
		default:
			break;
		}

	}

	@Override
	public void handleCommand(int stepIndex, int data) {
		switch (stepIndex) {
		case 35:
			handleQueryResult(data);
			break;
		default:
			break;
		}

	}

	private void queryOrder() {
		// Three checks run in order: id not empty, id exactly 16 characters, read-me box ticked.
		// Each failure shows a dialog, focuses the control at fault and returns before any network
		// work. For example, "12345" fails the length check, and a 16-character id with the box
		// unticked fails the third check.
		orderId = orderIdInput.getText().toString().trim();
		if (orderId.length() == 0) {
			// 显示弹窗:订单号不能为空
			CommonUtils.showServerBusyDialog(this.mainWindowContainer,
					this.mainWindowContainer.getString(R.string.order_is_null_for_tenpay_net_order));
			orderIdInput.requestFocus();
			return;
		}
		// Length is the only format check; any 16 characters pass.
		if (orderId.length() != 16) {
			// 显示弹窗：订单号不正确
			CommonUtils.showServerBusyDialog(this.mainWindowContainer,
					this.mainWindowContainer.getString(R.string.order_not_right_for_tenpay_net_order));
			orderIdInput.requestFocus();
			return;
		}
		readMeChecked = readMeCheckBox.isChecked();
		if (!readMeChecked) {
			// 显示弹窗：请阅读商家信息
			CommonUtils.showServerBusyDialog(this.mainWindowContainer,
					this.mainWindowContainer.getString(R.string.must_read_tenpay_net_order_readme_first));
			readMeCheckBox.requestFocus();
			return;
		}
		// The id goes onto device before the task starts, because CommandTask is given only the
		// device, the handler and the step number.
		device.setQueryTenpayNetOrderID(orderId);
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_tenpay_net_order_title),
				mainWindowContainer.getString(R.string.query_tenpay_net_order_content));
		
		// handleCommand's case 35 receives the result code of this task.
		CommandTask task = new CommandTask(device, this.mainWindowContainer.taskHandler, 35);
		task.start();
	}

	private void handleQueryResult(int rspCode) {

		// 0 means success; any other code shows device.error_msg followed by device.error_tip.
		if (rspCode == 0) {
			// 成功
			InputMethodManager inputMethodManager;
			// The keyboard is hidden only when some view has focus and a window token, because
			// hideSoftInputFromWindow needs that token.
			if (mainWindowContainer.getCurrentFocus() != null
					&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		} else {
			// 失败
			CommonUtils.showCommonDialog(this.mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
}
