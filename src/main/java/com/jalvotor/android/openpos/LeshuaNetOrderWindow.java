/*
 * Takes an account, an amount and an optional order id for a Lepass payment, with a clear button
 * and icon for each field whose visibility the three text watchers keep in step with the field's
 * contents. initWindow must run first: it fills the package-visible view fields that the watchers
 * and doClick read, and it makes the container the click listener so taps come back through
 * doClick. The next button runs submitPayment, which checks the fields, copies them into the
 * shared device state and switches to the net preordain order window, going through window 18 when
 * no user is logged in.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class LeshuaNetOrderWindow extends BaseWindow {

	private Button nextButton;
	/**
	 * Package-visible so the watchers can read these fields and toggle the clear controls.
	 */
	EditText orderIdInput;
	EditText accountInput;
	EditText amountInput;

	Button clearOrderIdButton;
	Button clearAccountButton;
	Button clearAmountButton;

	ImageView clearOrderIdIcon;
	ImageView clearAccountIcon;
	ImageView clearAmountIcon;

	public LeshuaNetOrderWindow(Context context, MainWindowContainer aContainer) {
		super(context, aContainer, R.layout.leshua_net_order);
	}

	@Override
	public void initWindow() {
		// Written into the shared device state as soon as the window opens, before any input is
		// taken.
		device.setStoreApplicationID("22");
		device.bNeedCreateUserNetPreordainOrder = true;
		orderIdInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputLeshuaOrderId);
		accountInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputLeshuaNetOrderAccount);
		amountInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputLeshuaNetOrderAmount);

		clearOrderIdButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputLeshuaOrderId);
		clearAccountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputLeshuaNetOrderAccount);
		clearAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputLeshuaNetOrderAmount);

		clearOrderIdIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputLeshuaOrderId);
		clearAccountIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputLeshuaNetOrderAccount);
		clearAmountIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputLeshuaNetOrderAmount);

		nextButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonLeshuaNetOrderNext);

		clearOrderIdButton.setOnClickListener(mainWindowContainer);
		clearAccountButton.setOnClickListener(mainWindowContainer);
		clearAmountButton.setOnClickListener(mainWindowContainer);

		nextButton.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new LeshuaNetOrderTopBarListener(this));

		// The watchers are added only after every clear control has been looked up, because each
		// watcher touches its field's button and icon on the first text change.
		orderIdInput.addTextChangedListener(new LeshuaOrderIdWatcher(this));
		accountInput.addTextChangedListener(new LeshuaAccountWatcher(this));
		amountInput.addTextChangedListener(new LeshuaAmountWatcher(this));
	}

	@Override
	public void doClick(int id) {
		switch (id) {
			case R.id.buttonClearInputLeshuaOrderId:
				// Setting empty text fires the field's watcher, which then hides that field's
				// clear button and icon.
				orderIdInput.setText("");
				break;

			case R.id.buttonClearInputLeshuaNetOrderAccount:
				accountInput.setText("");
				break;

			case R.id.buttonClearInputLeshuaNetOrderAmount:
				amountInput.setText("");
				break;

			case R.id.buttonLeshuaNetOrderNext: {
				submitPayment();
			}
				break;

			default:
				break;
		}
	}
	
	/**
	 * An empty account or amount stops here with an error dialog and leaves the device untouched.
	 * The text is not trimmed, so a field holding only spaces passes.
	 */
	public void submitPayment() {
		String account = accountInput.getText().toString();
		String amount = amountInput.getText().toString();
		String orderId = orderIdInput.getText().toString();
		if (account == null || account.equals("")) {
			CommonUtils.showCommonDialog(mainWindowContainer, "错误", "Lepass账号" + "不能为空");
			return;
		}

		if (amount == null || amount.equals("")) {
			CommonUtils.showCommonDialog(mainWindowContainer, "错误", "支付金额不能为空");
			return;
		}

		// The integer from yuanToFen fills the numeric amount fields, and the raw text fills the
		// string fields.
		int amountValue = CommonUtils.yuanToFen(amount);

		device.setAmount(amountValue);
		device.setAmountString(amount);
		device.setPayAmount(amountValue);
		device.setPayAmountString(amount);
		device.setGoodsName("乐Pass订单支付");
		device.setGoodsDetail(account);

		device.lePassAccountName = account;
		device.lePassPayAmount = amountValue;
		// The order id is stored even when it is empty.
		device.lePassPayOrderId = orderId;

		// Without a login, the target is saved as pending and window 18 opens first; otherwise the
		// target opens at once.
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}

	@Override
	public void handleCommand(int command, int ret) {

		switch (command) {
			case 177: {
				// Only command 177 with a nonzero result shows device.error_msg in a one-button
				// dialog, and that dialog's handler takes no action on its messages.
				if (ret != 0) {
					String msg = device.error_msg;
					new CommonChooseDialog(mainWindowContainer,
							R.style.commonDialog,
							R.layout.choose_dialig_with_title_of_one_button,
							new LeshuaNetOrderHandler(this), null, null,
							msg, null, null, null).show();
				}
			}
				break;

			default:
				break;
		}
	}

}
