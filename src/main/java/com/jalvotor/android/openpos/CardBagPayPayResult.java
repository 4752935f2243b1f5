/*
 * Shows the result screen after paying from the card bag, filling its fields from the shared
 * device state and routing button clicks to other window states. initWindow runs first. If no
 * card-bag payment password is set, it opens a dialog that the back key cannot close. It then
 * binds the top bar and views, labels the buttons by store application id, and fills in the order
 * data. The buttons send their clicks to mainWindowContainer, and doClick handles the same view
 * ids.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.UnsupportedEncodingException;

public class CardBagPayPayResult extends TabContent {
	private TextView textViewConfirmMachOrderId;
	private TextView textViewConfirmGoodsName;
	private TextView textViewConfirmGoodsDetail;
	private TextView textViewConfirmAmount;
	private TextView textViewConfirmFeeAmount;
	private TextView textViewConfirmPayAmount;
	private TextView textViewConfirmBankName;
	private TextView textViewConfirmCardTypeName;
	private TextView textViewConfirmCardNo;
	/**
	 * Filled from device.leshua2Price, which is parsed as HTML rather than shown as plain text.
	 */
	private TextView textViewLeshua2Price;
	private Button buttonToOrderCenter;
	private Button buttonReBuy;
	private Button buttonBuyLeshua2;
	private TextView textViewLine;
	private TopBar topBar;

	public CardBagPayPayResult(Context context,
			MainWindowContainer mMainWindowContainer) {
		super(context, mMainWindowContainer, R.layout.cardbag_pay_pay_result);
	}

	@Override
	public void initWindow() {
		this.doCollectUserClickReoprt(28);
		if (!device.isUserCardBagPasswordSeted) {// 没有设置支付密码，则出现dialog提示
			dialog = new CommonChooseDialog(mainWindowContainer,
					R.style.payDialog, R.layout.cardbag_pay_password_tip,
					new Handler() {

						@Override
						public void handleMessage(Message msg) {
							device.strAddCardSessionKey = "";
							mainWindowContainer.changeToWindowState(132, true);
						}

					}, "提示",
					"为了您的支付安全，请设置卡包的支付密码");
			dialog.show();
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming the back key keeps the dialog open until the user picks its
					// action.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				// The left top-bar button goes back; both right buttons are left with no action.
				mainWindowContainer.backButton();
			}
		});

		textViewConfirmMachOrderId = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_mach_orderId);
		textViewConfirmGoodsName = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_goods_name);
		textViewConfirmGoodsDetail = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_goods_detail);
		textViewConfirmAmount = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_cost_amount);
		textViewConfirmFeeAmount = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_fee_amount);
		textViewConfirmPayAmount = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_pay_amount);
		textViewConfirmBankName = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_bank_name);
		textViewConfirmCardTypeName = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_card_type_name);
		textViewConfirmCardNo = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_card_bankno);

		buttonToOrderCenter = (Button) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_to_order_center);
		textViewLine = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_line);
		// Registers the container as listener rather than this class, so these clicks come back
		// through doClick by view id.
		buttonToOrderCenter.setOnClickListener(mainWindowContainer);
		buttonReBuy = (Button) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_to_rebuy);
		buttonReBuy.setOnClickListener(mainWindowContainer);
		// This fixed label is set after the lookup; initButtonByStoreApplicationId only changes
		// its visibility.
		buttonToOrderCenter.setText("查看交易记录");
		textViewLeshua2Price = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_pay_buy_price);
		buttonBuyLeshua2 = (Button) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_pay_buy);

		// Must run after all the findViewById calls above, because both methods write to the
		// fields they assign.
		initView();
		initConfirmPay();
	}

	private void initView() {
		initButtonByStoreApplicationId();
	}

	private void initConfirmPay() {
		// The unit string is added to the amount and fee text, but not to the pay amount, which is
		// shown as getPayAmountString returns it.
		String showUnit = mainWindowContainer
				.getString(R.string.devices_money_unit);
		textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
		String goodsName = device.getGoodsName();
		int nameByteLength = 0;
		// If the GBK charset were unsupported, nameByteLength stays 0 and the name is never
		// shortened.
		try {
			nameByteLength = goodsName.getBytes("GBK").length;

		} catch (UnsupportedEncodingException e) {

		}
		// The limit counts GBK bytes, not characters: a Chinese character takes two bytes and
		// ASCII takes one. Twelve Chinese characters make 24 bytes, which is over 22, so that name
		// is cut by Util.subStrWithChinese.
		if (nameByteLength > 22) {
			goodsName = Util.subStrWithChinese(goodsName, 0, 22);
		}
		textViewConfirmGoodsName.setText(goodsName);
		String detail = device.getGoodsDetail();
		textViewConfirmGoodsDetail.setText(detail);
		textViewConfirmAmount.setText(new StringBuilder().append(
				device.getAmountString()).append(showUnit).toString());

		// The fee is not stored anywhere; it is the pay amount minus the base amount. For example,
		// a pay amount of 1050 and an amount of 1000 give 50, which Util.amountToString formats.
		textViewConfirmFeeAmount.setText(new StringBuilder().append(
				Util.amountToString(device.getPayAmount() - device.getAmount()))
				.append(showUnit).toString());

		textViewConfirmPayAmount.setText(device.getPayAmountString());
		textViewConfirmBankName.setText(device.card_bank_name);
		textViewConfirmCardTypeName.setText(device.card_type_name);
		textViewConfirmCardNo.setText(device.getCardShowIDText());

		textViewLeshua2Price.setText(Html.fromHtml(device.leshua2Price));
		buttonBuyLeshua2.setOnClickListener(mainWindowContainer);
		LinearLayout ll_buy_leshua2_2_bar = (LinearLayout) mainWindowContainer
				.findViewById(R.id.cardbag_pay_result_info_layout);
		TextView textViewVip = (TextView) mainWindowContainer
				.findViewById(R.id.forced_get_vip);
		// The buy bar and VIP tip are only made visible when b_show_buy is true; otherwise their
		// visibility is left as the layout sets it.
		if (device.b_show_buy) {
			ll_buy_leshua2_2_bar.setVisibility(View.VISIBLE);
			textViewVip.setText(device.leshua2FeeTip);
		}
	}

	/**
	 * 根据应用ID设置继续操作按钮的文字
	 */
	private void initButtonByStoreApplicationId() {
		// getStoreApplicationID must not return null here, because equals is called on the result.
		String applicationId = device.getStoreApplicationID();

		// In every branch the order-center button is made visible; only the re-buy label changes.
		// Ids 5, 9 and 43 all get the same label.
		if (applicationId.equals("8") || applicationId.equals("10006")) {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("继续充值");
		} else if (applicationId.equals("5") || applicationId.equals("9")) {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("继续支付");
		}
		// 还款
		else if (applicationId.equals("6") || applicationId.equals("7")) {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("继续还款");
		} else if (applicationId.equals("9999")
				|| applicationId.equals("335")
				|| applicationId.equals("10034")) {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("继续购买");
		} else if (applicationId.equals("100010")
				|| applicationId.equals("100080")) {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("立即购买彩票");
		} else if (applicationId.equals("43")) {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("继续支付");
		} else {
			this.buttonToOrderCenter.setVisibility(View.VISIBLE);
			this.buttonReBuy.setText("返回继续操作");
		}
	}

	// 根据应用ID回到对应的业务页面
	private void doButtonReBuy() {
		// Returns to the saved window at index 0 first, then opens the business window for the
		// application id. An id with no matching branch only does this first step.
		mainWindowContainer.backToGivenSaveWidow(0);
		String applicationId = device.getStoreApplicationID();

		if (applicationId.equals("1") || applicationId.equals("4")) {
			mainWindowContainer.changeToWindowState(1, true);
		} else if (applicationId.equals("2")
				|| applicationId.equals("10011")
				|| applicationId.equals("10012")) {
			mainWindowContainer.changeToWindowState(3, true);
		} else if (applicationId.equals("3")) {
			// Application 3 is the only case that also depends on device.isQBStore, choosing
			// window state 38 or 10.
			if (device.isQBStore) {
				mainWindowContainer.changeToWindowState(38, true);
			} else {
				mainWindowContainer.changeToWindowState(10, true);
			}
		} else if (applicationId.equals("5")) {
			mainWindowContainer.changeToWindowState(21, true);
		} else if (applicationId.equals("8")) {
			mainWindowContainer.changeToWindowState(67, true);
		} else if (applicationId.equals("9")) {
			mainWindowContainer.changeToWindowState(71, true);
		} else if (applicationId.equals("6") || applicationId.equals("7")) {
			mainWindowContainer.changeToWindowState(58, true);
		} else if (applicationId.equals("9999")
				|| applicationId.equals("335")) {
			mainWindowContainer.changeToWindowState(53, true);
		} else if (applicationId.equals("10034")) {
			mainWindowContainer.changeToWindowState(63, true);
		} else if (applicationId.equals("100010")
				|| applicationId.equals("100080")) {
			mainWindowContainer.changeToWindowState(85, true);
		} else if (applicationId.equals("100010")
				|| applicationId.equals("10010")) {
			mainWindowContainer.changeToWindowState(76, true);
		} else if (applicationId.equals("43")) {
			mainWindowContainer.changeToWindowState(165, true);
		}

	}

	private void doButtonToOrderCente() {
		// Reports click code 31. It clears the saved windows from the first one onward, then opens
		// the order list, passing false instead of the true used elsewhere.
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearAllByFirstSaveWindow();
		mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, false);
	}

	@Override
	public void handleCommand(int command, int result) {
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		// The ids match the buttons registered with the container in initWindow and
		// initConfirmPay.
		case R.id.cardpay_confirm_to_order_center:
			doButtonToOrderCente();
			break;
		case R.id.cardpay_confirm_to_rebuy:
			doButtonReBuy();
			break;
		case R.id.cardpay_confirm_pay_buy:
			// The buy button opens window state 189 directly, with no check of b_show_buy.
			mainWindowContainer.changeToWindowState(189, true);
			break;
		}
	}

}
