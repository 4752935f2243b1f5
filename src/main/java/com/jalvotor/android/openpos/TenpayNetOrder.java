/*
 * Screen for entering an order ID and starting a query on it. initWindow resets the shared device
 * fields and binds the views. doClick acts on a button by its view id, and doTenpayNetOrder checks
 * the input and the read-me checkbox before starting a CommunicationThread with command 35.
 * handleCommand passes command 35 to handleQueryTenpayNetOrderCommand, which on response 0 hides
 * the soft keyboard and switches to the net preorder window, and otherwise shows the device's
 * error text. strOrderID keeps the last trimmed entry and is put back into the field on each
 * initWindow.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class TenpayNetOrder extends TabContent {

	EditText editTextInputOrderID;
	ImageView imageViewClearInputOrderID;
	Button buttonClearInputOrderID;

	/**
	 * Set from the trimmed input on every confirm tap, even when a check then fails, and copied
	 * back into the input field by initWindow.
	 */
	public String strOrderID = "";
	private boolean isChecked = true;

	private CommonChooseDialog dialog;

	// 首先读完再访问
	private CheckBox checkBoxReadMe;
	private Button buttonChangeCheckBoxReadMe;

	// 警示标语
	private TextView textViewTenpyNetOrderTip;

	// 确认按钮
	private Button buttonTenpayNetOrder;

	// 弹出按钮
	private Button buttonTenPayNetOrderTip;

	public TenpayNetOrder(Context context, MainWindowContainer mainWindowContainer) {
		
		super(context, mainWindowContainer, R.layout.tenpay_net_oreder_input);
	}

	public void initWindow() {
		// Resets the shared device fields for this screen, blanking the amount and user values
		// that another screen may have left there.
		device.callType = 0;
		device.setStoreApplicationID("5");
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		device.payType = 3;
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar_aboveBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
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
		textViewTenpyNetOrderTip = (TextView) mainWindowContainer
				.findViewById(R.id.textViewTenpyNetOrderTip);
		// Takes the notify message of the rate entry with product id "5" and pay way "0". If
		// several entries match, the last one wins; if none match, the tip keeps its layout text.
		for (AppFeeItem aItem : device.queryAppFeeResultBean.getProduct_rates()) {
			if ("5".equals(aItem.getProduct_id()) && "0".equals(aItem.getPay_way())) {
				textViewTenpyNetOrderTip.setText(aItem.getNotify_msg());
			}
		}

		checkBoxReadMe = (CheckBox) mainWindowContainer
				.findViewById(R.id.checkBoxReadMe);
		buttonChangeCheckBoxReadMe = (Button) mainWindowContainer
				.findViewById(R.id.buttonChangeCheckBoxReadMe);
		this.buttonChangeCheckBoxReadMe.setOnClickListener(mainWindowContainer);

		editTextInputOrderID = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputOrderID);
		buttonTenpayNetOrder = (Button) mainWindowContainer
				.findViewById(R.id.buttonTenpayNetOrder);

		buttonClearInputOrderID = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputOrderID);
		imageViewClearInputOrderID = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputOrderID);

		// The clear controls start hidden, and the text watcher added below toggles them.
		buttonClearInputOrderID.setVisibility(View.GONE);
		imageViewClearInputOrderID.setVisibility(View.GONE);

		buttonClearInputOrderID.setOnClickListener(mainWindowContainer);
		buttonTenpayNetOrder.setOnClickListener(mainWindowContainer);

		// This runs before the watcher is attached, so a restored ID does not by itself show the
		// clear controls.
		editTextInputOrderID.setText(strOrderID);

		buttonTenPayNetOrderTip = (Button) mainWindowContainer
				.findViewById(R.id.buttonTenPayNetOrderTip);
		buttonTenPayNetOrderTip.setOnClickListener(mainWindowContainer);

		editTextInputOrderID.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Visibility depends on the trimmed length, so input of only spaces keeps the
				// clear controls hidden.
				int origLength = editTextInputOrderID.getText().toString()
						.trim().length();
				if (origLength > 0) {
					buttonClearInputOrderID.setVisibility(View.VISIBLE);
					imageViewClearInputOrderID.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputOrderID.setVisibility(View.GONE);
					imageViewClearInputOrderID.setVisibility(View.GONE);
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

		// The handler given to the dialog ignores every message it receives.
		dialog = new CommonChooseDialog(mainWindowContainer, R.style.CDialog,
				R.layout.common_choose_dialog, new Handler() {
					public void handleMessage(Message msg) {
					}
				});
	}

	@Override
	public void doClick(int buttonTag) {
		switch (buttonTag) {
		case R.id.buttonTenpayNetOrder:
			doTenpayNetOrder();
			break;

		case R.id.buttonClearInputOrderID:
			editTextInputOrderID.setText("");
			break;

		case R.id.buttonTenPayNetOrderTip:
			dialog.show();
			break;

		case R.id.buttonChangeCheckBoxReadMe:
			// Flips the checkbox from its current state. isChecked keeps the state from before the
			// flip and is read again in doTenpayNetOrder.
			isChecked = checkBoxReadMe.isChecked();
			if (isChecked) {
				checkBoxReadMe.setChecked(false);
			} else {
				checkBoxReadMe.setChecked(true);
			}
			break;
		}
	}

	private void doTenpayNetOrder() {
		strOrderID = editTextInputOrderID.getText().toString();
		strOrderID = strOrderID.trim();

		
		// Checks run in order: empty, then length, then the read-me box, each one stopping at its
		// alert. The second check compares length only. For example, a 15-character entry gets the
		// 16-digit alert, and a 16-character one goes on to the checkbox check.
		if (strOrderID.length() == 0) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.tenpay_net_order_inputOrderID));
			editTextInputOrderID.requestFocus();
			return;
		} else if (strOrderID.length() != 16) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.tenpay_net_order_OrderID16DigitsNumbers));
			editTextInputOrderID.requestFocus();
			return;
		}

		isChecked = checkBoxReadMe.isChecked();
		if (!isChecked) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.tenpay_net_order_PleaseReadMe));
			checkBoxReadMe.requestFocus();
			return;
		}
		
		// The ID goes through the shared device object before the thread starts, since
		// CommunicationThread receives only the device, the handler and the command number.
		device.setQueryTenpayNetOrderID(strOrderID);
		
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.dialog_info_title),
				mainWindowContainer
						.getString(R.string.bank_trade_query_loading));

		// handleCommand passes this same number, 35, to handleQueryTenpayNetOrderCommand.
		CommunicationThread cThread = new CommunicationThread(device,
				mainWindowContainer.handler,
				35);
		cThread.start();
	}

	@Override
	public void handleCommand(int command, int response) {
		switch (command) {
			case 35:
				handleQueryTenpayNetOrderCommand(response);
				break;
		}

	}

	private void handleQueryTenpayNetOrderCommand(int response) {
		// Response 0 is the only success case. The keyboard is hidden before the window switch,
		// and only when some view holds focus with a window token.
		if (response == 0) {
			View currentFocus = mainWindowContainer.getCurrentFocus();
			if (currentFocus != null && currentFocus.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			mainWindowContainer.changeToWindowState(
					MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		} else {
			// The title is empty, and the body is the device's error message followed directly by
			// its tip, with no separator.
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}

	}
}
