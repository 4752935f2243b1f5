/*
 * Shows the confirmation after a payment request is sent: order id, goods name limited by GBK byte
 * length, amount, mobile company, and a notice chosen by device.payType. One button clears the tab
 * stack and opens the order list. The other switches to tab 0 and reopens the purchase window of
 * the current store. Click reports are sent from initWindow and goToOrderCenter.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class TelephonePaySuccessWindow2 extends BaseWindow {
	private TextView orderIdView, goodsNameView, amountView, payAmountView,
			mobileNoView,lineView;
	private Button orderCenterButton, reBuyButton;

	/**
	 * Split on "|" into company names. showOrderInfo reads entry position - 1, so index 1 in the
	 * goods provider maps to the first name.
	 */
	private String[] mobileCompanies = mainWindowContainer.getString(
			R.string.mobile_company_string).split("\\|");

	public TelephonePaySuccessWindow2(Context paramContext,
			MainWindowContainer paramMainWindowContainer) {
		super(paramContext, paramMainWindowContainer,
				R.layout.pay_telephone_succces);
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);

		orderIdView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMachOrderId);
		goodsNameView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmGoodsName);
		amountView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmAmount);
		payAmountView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmPayAmount);
		mobileNoView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMobileNo);
		orderCenterButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonToOrderCenter);
		lineView=(TextView) mainWindowContainer
				.findViewById(R.id.textViewLine);
		// Pay types 3, 4 and 5 get the notice to check transaction management; every other type
		// gets the phone-call notice.
		if(device.payType==3||device.payType==4||device.payType==5){
			lineView.setText("交易请求已经提交，您可以前往交易管理中查看交易结果。交易结果有一定的延时，请耐心等待。");
		}else{
			lineView.setText("请求支付已经提交，稍后95062或952132会拨打您的手机，请确认刷卡器已经拔出并根据语音提示完成支付");
		}
		orderCenterButton.setText("查看交易记录");
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TelephonePaySuccessTopBarListener2(
				this));

		orderCenterButton.setOnClickListener(mainWindowContainer);

		reBuyButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonReBuy);
		reBuyButton.setOnClickListener(mainWindowContainer);

		showOrderInfo();
	}

	private void showOrderInfo() {
		int position = 1;
		String amount = "";
		String goodsName = device.getGoodsName();
		String kind = mainWindowContainer.getString(R.string.yuan_text);
		orderIdView.setText(device.leshuaPayOrderId);

		String goodsProvider = device.getGoodsProvider();
		try {
			// Measured in GBK bytes, so a Chinese character counts as two; a name of 10 such
			// characters is 20 bytes and goes to substringByGbkBytes with a 16-byte limit.
			if (goodsName.getBytes("GBK").length > 16) {
				goodsName = CommonUtils.substringByGbkBytes(goodsName, 0, 16);
			}
			// goods provider has the form "<company index>_<amount>"
			String arrayOfString[] = goodsProvider.split("\\_");
			amount = arrayOfString[1];
			position = (Integer.valueOf(arrayOfString[0]));
		} catch (Exception e) {
			amount = device.getPayAmountString();
		}
		goodsNameView.setText(goodsName);
		amountView.setText(amount + kind);
		payAmountView.setText(amount);
		// For example, provider "2_50" shows "50" with the yuan text and the second company name.
		mobileNoView.setText(mobileCompanies[position - 1]);
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonToOrderCenter:
			goToOrderCenter();
			break;
		case R.id.buttonReBuy:
			reBuy();
			break;
		}
	}

	private void goToOrderCenter() {
		// Report 31 is sent before the tab stack is cleared and the order list opens.
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearTabStack();
		mainWindowContainer.changeWindow(MainWindowContainer.LIFE_ORDERLIST, false);
	}

	private void reBuy() {
		// Tab 0 is selected first. Store id 4 opens window 110 and id 8 opens 108. Id 3 opens 109
		// or 111 depending on isTQBStore. Any other id only switches the tab.
		mainWindowContainer.switchTab(0, false);
		String tag = device.getStoreApplicationID();
		// reopen the purchase window that belongs to the current store
		if (tag.equals("4")) {
			mainWindowContainer.changeWindow(110, true);

		} else if (tag.equals("8")) {
			mainWindowContainer.changeWindow(108, true);

		} else if (tag.equals("3")) {
			if (!device.isTQBStore) {
				mainWindowContainer.changeWindow(109, true);

			} else {
				mainWindowContainer.changeWindow(111, true);
			}
		}
	}

}
