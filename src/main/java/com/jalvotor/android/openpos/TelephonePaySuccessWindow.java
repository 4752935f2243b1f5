/*
 * Shows the result after a phone top-up payment. The constructor splits the company name list
 * once; initWindow finds the views, hides paySuccessLayout, shows lineText, wires the top bar and
 * buttons, then fillData parses goodsProvider for the amount and company index. doClick leads
 * either to the order list or back to a top-up window picked by store application ID.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class TelephonePaySuccessWindow extends BaseWindow {

	private TextView orderIdText;
	private TextView goodsNameText;
	private TextView amountText;
	private TextView payAmountText;
	private TextView mobileNoText;
	private TextView lineText;
	private Button orderCenterButton;
	private Button reBuyButton;
	private RelativeLayout paySuccessLayout;
	private String[] mobileCompanies;

	public TelephonePaySuccessWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.pay_telephone_succces);
		// Splits on a literal "|" (escaped because split takes a regex); fillData indexes this
		// array with a 1-based company number.
		mobileCompanies = this.mainWindowContainer.getString(R.string.mobile_company_string).split("\\|");
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);
		orderIdText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMachOrderId);
		goodsNameText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmGoodsName);
		amountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmAmount);
		payAmountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmPayAmount);
		mobileNoText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMobileNo);
		orderCenterButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonToOrderCenter);
		paySuccessLayout=(RelativeLayout) mainWindowContainer.findViewById(R.id.paySuccessLaout);
		paySuccessLayout.setVisibility(View.GONE);
		orderCenterButton.setText("查看交易记录");
		lineText = (TextView) mainWindowContainer.findViewById(R.id.textViewLine);
		lineText.setVisibility(View.VISIBLE);
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);

        topBar.setTopBarClickListener(new TelephonePaySuccessTopBarListener(this));

		orderCenterButton.setOnClickListener(mainWindowContainer);
		reBuyButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonReBuy);
		reBuyButton.setOnClickListener(mainWindowContainer);
		fillData();
	}

	private void fillData() {
		final String yuanText = mainWindowContainer.getString(R.string.yuan_text);
		orderIdText.setText(device.leshuaPayOrderId);
		String goodsName = device.getGoodsName();
		String goodsProvider = device.getGoodsProvider();
		int goodsNameByteLength = 0;
		String amount;
		int company = 1;
		try {
			// Everything that can throw shares one try: e.g. goodsProvider "2_50" sets amount "50"
			// and company 2, but "x_50" sets amount "50" before Integer.valueOf fails, so the
			// catch replaces amount with getPayAmountString while company stays 1; a missing "_"
			// or a null value falls back the same way.
			goodsNameByteLength = goodsName.getBytes("GBK").length;
			// Names are capped at 16 GBK bytes here, about 8 Chinese characters, tighter than the
			// 22 used by the card windows.
			if (goodsNameByteLength > 16)
				goodsName = CommonUtils.substringByGbkBytes(goodsName, 0, 16);
			// goodsProvider is "<company index>_<amount>"
			String[] array = goodsProvider.split("\\_");
			amount = array[1];
			company = Integer.valueOf(array[0]);
		} catch (Exception e) {
			amount = device.getPayAmountString();
		}
		goodsNameText.setText(goodsName);
		amountText.setText(amount + yuanText);
		payAmountText.setText(amount);
		// company is 1-based, so company 2 picks mobileCompanies[1]; after a parsing failure it
		// stays 1 and the first entry is shown.
		mobileNoText.setText(mobileCompanies[company-1]);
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
		default:
			break;
		}

	}


	private void goToOrderCenter() {
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearTabStack();
		mainWindowContainer.changeWindow(MainWindowContainer.LIFE_ORDERLIST, false);
	}

	private void reBuy() {
		// After switching to tab 0, store ID "4" opens 110, "8" opens 108, and "3" opens 109
		// unless isTQBStore is set, in which case 111; other IDs only switch the tab.
		mainWindowContainer.switchTab(0, false);
		String applicationId = device.getStoreApplicationID();
		if (applicationId.equals("4")) {
			mainWindowContainer.changeWindow(110, true);
		} else if (applicationId.equals("8")) {
			mainWindowContainer.changeWindow(108, true);
		} else if(applicationId.equals("3")){
			if(!device.isTQBStore){
				mainWindowContainer.changeWindow(109, true);
			}else{
				mainWindowContainer.changeWindow(111, true);
			}
		}

	}

}
