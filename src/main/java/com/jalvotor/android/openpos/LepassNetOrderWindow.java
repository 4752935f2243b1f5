/*
 * Collects an account, an amount and an order id for a Lepass payment, checks them, copies them
 * into the shared device state and moves the container to the net preordain order window.
 * initWindow must run before doClick, because it looks up the input fields and makes the container
 * the click listener of both buttons, so taps come back here through doClick. handleCommand shows
 * device.error_msg in a one-button dialog when command 177 arrives with a nonzero result.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class LepassNetOrderWindow extends BaseWindow {

	private Button registerButton;
	private Button payButton;
	private EditText accountInput;
	private EditText amountInput;
	private EditText orderIdInput;
	private CommonChooseDialog dialog;
	/**
	 * The same container that is passed to the base constructor; the view lookups in initWindow go
	 * through it.
	 */
	private MainWindowContainer container;

	public LepassNetOrderWindow(Context context, MainWindowContainer aContainer) {
		super(context, aContainer, R.layout.lepass_net_order);
		container = aContainer;
	}

	@Override
	public void initWindow() {
		// Written into the shared device state as soon as the window opens, before any button is
		// pressed.
		device.setStoreApplicationID("22");
		device.bNeedCreateUserNetPreordainOrder = true;

		orderIdInput = (EditText) container.findViewById(R.id.editTextInputNetOrderId);
		accountInput = (EditText) container.findViewById(R.id.editTextInputLepassAccount);
		amountInput = (EditText) container.findViewById(R.id.editTextInputLepassNetOrderAmount);

		payButton = (Button) container.findViewById(R.id.buttonPayNetOrder);
		payButton.setOnClickListener(container);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new LepassNetOrderTopBarListener(this));

		registerButton = (Button) container.findViewById(R.id.buttonRegisterLepass);
		registerButton.setOnClickListener(container);
	}

	@Override
	public void doClick(int id) {
		switch (id) {
			case R.id.buttonRegisterLepass: {
				// The URL and title go into the shared device state, not into the openActivity
				// call, so both are set first.
				device.currentWebViewUrl = AppConfig.SERVER_URL + "/lepassweb/mobile/register.jsp";
				device.moreViewTitle = "注册乐Pass账号";
				mainWindowContainer.openActivity(WebViewCommonActivity.class);
			}
				break;
				
			case R.id.buttonPayNetOrder: {
				String account = accountInput.getText().toString();
				String amount = amountInput.getText().toString();
				String orderId = orderIdInput.getText().toString();
				// An empty account or amount stops the flow with an error dialog before any device
				// state is written. The text is not trimmed, so a field holding only spaces
				// passes, and the order id may be empty.
				if (account == null || account.equals("")) {
					CommonUtils.showCommonDialog(mainWindowContainer, "错误", "Lepass账号" + "不能为空");
					return;
				}

				if (amount == null || amount.equals("")) {
					CommonUtils.showCommonDialog(mainWindowContainer, "错误", "支付金额不能为空");
					return;
				}

				// The amount is stored twice, both for the general amount and for the pay amount:
				// once as the integer from yuanToFen and once as the raw text.
				int amountValue = CommonUtils.yuanToFen(amount);

				device.setAmount(amountValue);
				device.setAmountString(amount);
				device.setPayAmount(amountValue);
				device.setPayAmountString(amount);
				device.setGoodsName("乐Pass订单支付");
				device.setGoodsDetail(account);

				// The Lepass fields repeat the account and the amount, and they hold the order id,
				// which is stored nowhere else.
				device.lePassAccountName = account;
				device.lePassPayAmount = amountValue;
				device.lePassPayOrderId = orderId;

				// When no user is logged in, the target window is saved as pending and window 18
				// opens first; otherwise the net preordain order window opens directly.
				if (!device.userLogined) {
					mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
					mainWindowContainer.changeWindow(18, true);
				} else {
					mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
				}
			}
				break;

			default:
				break;
		}
	}

	@Override
	public void handleCommand(int command, int ret) {

		switch (command) {
			case 177: {
				// Only a nonzero result for command 177 shows the error; a zero result and every
				// other command are ignored. The dialog is kept in the dialog field.
				if (ret != 0) {
					String msg = device.error_msg;
					dialog = new CommonChooseDialog(
							mainWindowContainer,
							R.style.commonDialog,
							R.layout.choose_dialig_with_title_of_one_button,
							new LepassNetOrderHandler(this), null, null, msg,
							null, null, null);
					dialog.show();
				}
			}
				break;

			default:
				break;
		}
	}
}
