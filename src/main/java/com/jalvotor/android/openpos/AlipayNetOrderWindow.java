/*
 * Collects an order ID and an amount on one screen, checks them, and hands them to the shared
 * device object before moving to the pre-ordered net order window. initWindow resets device
 * fields, binds the views and puts back any text that hideWindow saved. doClick receives view IDs
 * from mainWindowContainer and either clears a field, opens the tip dialog or runs submitOrder.
 * submitOrder checks the ID length and then the amount. Only when both pass does it write the
 * order into device and switch windows, going to another window first when the user is not logged
 * in.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class AlipayNetOrderWindow extends BaseWindow {

	EditText orderIdInput;
	EditText amountInput;
	private Button submitButton;
	Button clearOrderIdButton;
	Button clearAmountButton;
	private CommonChooseDialog tipDialog;
	private Button tipButton;
	/**
	 * orderId and amountText survive between visits: hideWindow stores the trimmed field text and
	 * initWindow writes it back into the inputs.
	 */
	public String orderId;
	public String amountText;
	ImageView clearOrderIdIcon;
	ImageView clearAmountIcon;
	private AppFeeItem feeItem;
	/**
	 * Allowed order ID lengths, read from a string resource and split on an escaped '|', because a
	 * bare | in a regex would split between every character. With a resource of "16|28", for
	 * example, IDs of 16 or 28 characters pass and any other length fails.
	 */
	private String[] validLengths = mainWindowContainer.getString(R.string.alipay_order_id_length).split("\\|");
	
	public AlipayNetOrderWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.alipay_net_order);
	}

	@Override
	public void initWindow() {

		
		device.setStoreApplicationID("9");
		
		// Built only on the first call and kept across later initWindow calls; its limits are what
		// CommonUtils.validateAmountWithFee checks the amount against.
		if (feeItem == null) {
			feeItem = new AppFeeItem();
			feeItem.setLower_limit("100");
			feeItem.setUpper_limit("300000");
			feeItem.setNotify_msg("");
		}
		
		// Resets values that an earlier flow may have left in the shared device object, so they
		// are not carried into this order.
		device.bNeedCreateUserNetPreordainOrder = true;
		device.callType = 0;
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		device.payType = 0; 
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarBackListener2(this));
        orderIdInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputAlipayOrderId);
        amountInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputAlipayNetOrderAmount);
        submitButton = (Button) mainWindowContainer.findViewById(R.id.buttonAlipayNetOrder);
        clearOrderIdButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputAlipayOrderId);
        clearAmountButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputAlipayNetOrderAmount);
        tipButton = (Button) mainWindowContainer.findViewById(R.id.buttonAlipayNetOrderTip);
        clearOrderIdIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayOrderId);
        clearAmountIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayNetOrderAmount);
        // The clear controls start hidden; the checks below show them again when restored text is
        // present.
        clearOrderIdIcon.setVisibility(View.GONE);
        clearAmountIcon.setVisibility(View.GONE);
        clearOrderIdButton.setVisibility(View.GONE);
        clearAmountButton.setVisibility(View.GONE);
        
        clearOrderIdButton.setOnClickListener(mainWindowContainer);
        clearAmountButton.setOnClickListener(mainWindowContainer);
        submitButton.setOnClickListener(mainWindowContainer);
        tipButton.setOnClickListener(mainWindowContainer);
        
        // Text is restored before the watchers are added at the end, so these setText calls do not
        // reach the watchers; visibility is set by hand instead.
        orderIdInput.setText(orderId);
		amountInput.setText(amountText);
		if ((orderId == null) || (orderId.length() == 0)) {
			clearOrderIdIcon.setVisibility(View.GONE);
			clearOrderIdButton.setVisibility(View.GONE);
		} else {
			clearOrderIdIcon.setVisibility(View.VISIBLE);
			clearOrderIdButton.setVisibility(View.VISIBLE);
		}
		if ((amountInput == null) || (amountInput.length() == 0)) {
			clearAmountIcon.setVisibility(View.GONE);
			clearAmountButton.setVisibility(View.GONE);
		} else {
			clearAmountIcon.setVisibility(View.VISIBLE);
			clearAmountButton.setVisibility(View.VISIBLE);
		}
		// From here on, each edit of either field goes to these watchers.
		orderIdInput.addTextChangedListener(new ShopSearchTextWatcher(this));
		amountInput.addTextChangedListener(new ShopSearchTextWatcher2(this));
		tipDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.leshua_alipay_net_order_tip, new EmptyHandler4(this));
	}

	@Override
	public void hideWindow() {
		// Saved so that the next initWindow can put the same text back into the fields.
		orderId = orderIdInput.getText().toString().trim();
		amountText = amountInput.getText().toString().trim();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonClearInputAlipayOrderId:
			clearOrderId();
			break;
		case R.id.buttonClearInputAlipayNetOrderAmount:
			clearAmount();
			break;
		case R.id.buttonAlipayNetOrderTip:
			tipDialog.show();
			break;
		case R.id.buttonAlipayNetOrder:
			submitOrder();
			break;
		default:
			break;
		}
	}
	
	private void submitOrder() {
		// Whitespace is trimmed before the length check, so spaces never count toward an allowed
		// length.
		this.orderId = orderIdInput.getText().toString().trim();

		// An empty ID fails, and so does any length not listed in validLengths; the length is
		// compared as a string because the list holds strings.
		if (orderId.length() == 0 || !Arrays.asList(validLengths).contains(String.valueOf(orderId.length()))) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.order_length_not_right_for_alipay_net_order));
			this.orderIdInput.requestFocus();
		} else {
			this.amountText = amountInput.getText().toString().trim();
			// The amount is read only after the ID passes, and an empty amount is rejected before
			// any format or limit check.
			if (amountText.length() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.amount_is_null));
				amountInput.requestFocus();
			} else {
				// -1 marks a bad format and -2 an amount outside the fee item's limits; any other
				// value is taken as valid.
				int validateResult = CommonUtils.validateAmountWithFee(amountText, this.feeItem);
				if (validateResult == -1) {
					CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.amount_format_error));
					amountInput.requestFocus();
				} else if (validateResult == -2) {
					CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.amount_limit));
					amountInput.requestFocus();
				} else {
					// device receives the amount both as the converted integer and as text
					// formatted back by formatFenAsYuan, so later windows get the same value in
					// both forms.
					int amount = CommonUtils.yuanToFen(amountText);
					device.strAlipayNetOrderId = orderId;
					device.nAlipayNetOrderAmount = amount;
					device.setGoodsName("支付宝订单支付");
					device.setGoodsDetail("");
					device.setAmount(amount);
					device.setAmountString(CommonUtils.formatFenAsYuan(amount));
					if (!device.userLogined) {
						// remember the target window, then ask the user to log in first
						mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
						mainWindowContainer.changeWindow(18, true);
					} else {
							// A logged-in user goes straight to the target window.
							mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
					}
				}
			}
		}
	}

	private void clearOrderId() {
		orderIdInput.setText("");
	}
	private void clearAmount() {
		amountInput.setText("");
	}
}
