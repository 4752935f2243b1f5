/*
 * Input screen for paying an order with a Lepass account: the user types an account, an optional
 * order id and an amount. The pay button stores these on device and moves to the net pre-ordain
 * order window. initWindow marks the flow with store application "22" and sets
 * bNeedCreateUserNetPreordainOrder before any input is read. A user who is not logged in is sent
 * to window state 18 first, with the pre-ordain window queued as the forward target. A non-zero
 * result for command 177 is reported in a choose dialog.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 
 * @ClassName: LepassNetOrder
 * @Description: 乐Pass网络订单支付
 */
public class LepassNetOrder extends TabContent {
	/**
	 * Lepass账号、订单ID、支付金额
	 */
	private EditText mInputLepassAccount, mInputOrderId, mInputAmount;
	/**
	 * 立即支付按钮
	 */
	private Button mPayNetOrder;
	/**
	 * 申请LePass账号
	 */
	private Button buttonRegisterLepass;

	/**
	 * Same container as the inherited mainWindowContainer, kept from the constructor argument.
	 */
	private MainWindowContainer mMainWindowContainer;
	private CommonChooseDialog mConectDialog;

	public LepassNetOrder(Context c, MainWindowContainer e) {
		super(c, e, R.layout.lepass_net_order_input_amount);
		mMainWindowContainer = e;
	}

	@Override
	public void initWindow() {
		// Set on every initWindow, before any input, together with the
		// bNeedCreateUserNetPreordainOrder flag.
		device.setStoreApplicationID("22");
		device.bNeedCreateUserNetPreordainOrder = true;
		mInputOrderId = (EditText) mMainWindowContainer
				.findViewById(R.id.input_order_id);
		mInputLepassAccount = (EditText) mMainWindowContainer
				.findViewById(R.id.input_lepass_account);
		mInputAmount = (EditText) mMainWindowContainer
				.findViewById(R.id.input_amount);
		mPayNetOrder = (Button) mMainWindowContainer
				.findViewById(R.id.pay_net_order);
		mPayNetOrder.setOnClickListener(mMainWindowContainer);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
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
		buttonRegisterLepass = (Button) mMainWindowContainer
				.findViewById(R.id.button_register_lepass);
		buttonRegisterLepass.setOnClickListener(mMainWindowContainer);

	}

	@Override
	public void doClick(int id) {
		switch (id) {

		case R.id.button_register_lepass:
			// The URL and title are placed on device before WebViewCommonActivity is started from
			// the container.
			device.currentWebViewUrl = AppConfig.SERVER_URL + "/lepassweb/mobile/register.jsp";
			device.moreViewTitle = "注册乐Pass账号";
			mainWindowContainer.startActivityFromMain(WebViewCommonActivity.class);
			break;
		case R.id.pay_net_order:
			String lepass_account = mInputLepassAccount.getText().toString();
			String amount = mInputAmount.getText().toString();
			String order_id = mInputOrderId.getText().toString();
			// Only the account and the amount must be non-empty; the text is not trimmed, so
			// spaces pass, and an empty order id is stored as "".
			if (lepass_account == null || lepass_account.equals("")) {
				Util.alertInfoWithTip(mainWindowContainer, "错误", "Lepass账号不能为空");
			} else if (amount == null || amount.equals("")) {
				Util.alertInfoWithTip(mainWindowContainer, "错误", "支付金额不能为空");
			} else {
				// The int from Util.DoubleYuanToIntFen is used for both the amount and the pay
				// amount, while the typed string is kept unchanged as both amount strings.
				int iAmount = Util.DoubleYuanToIntFen(amount);
				device.setAmount(iAmount);
				device.setAmountString(amount);
				device.setPayAmount(iAmount);
				device.setPayAmountString(amount);
				device.setGoodsName("乐Pass订单支付");
				device.setGoodsDetail(lepass_account);

				device.lePassAccountName = lepass_account;
				device.lePassPayAmount = iAmount;
				device.lePassPayOrderId = order_id;
				// Logged-out users are routed through window state 18 with the pre-ordain window
				// set as the next target; logged-in users go straight to it.
				if (!device.userLogined)/* 用户未登陆，则提示登陆 */{
					mainWindowContainer
							.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
					mainWindowContainer.changeToWindowState(
							18, true);
				} else {
					mainWindowContainer.changeToWindowState(
							MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
				}
			}

			break;
		}

	}

	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
		case 177:
			// Only a failure opens the dialog, which shows device.error_msg; its handler ignores
			// every message, and a zero result does nothing.
			if (result != 0) {
				String message = device.error_msg;
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.DialogStyleV6, R.layout.common_choose_dialog,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {

							}
						}, null, null, message, null, null, null);
				mConectDialog.show();
			}
		}
	}

}
