/*
 * Shows the screen after a debit card payment request and offers the next step. initWindow finds
 * each view, sets the notice text from payType, wires the top bar and buttons, then runs
 * setupButtons and fillData, which rely on those views being found first. Displayed values come
 * from the shared device object. doClick maps button ids to the order list, a purchase window
 * picked by store application ID, or window 189; store ID "43" is handled here in both the rebuy
 * target and its label.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

import java.io.UnsupportedEncodingException;

public class DebitCardPayResultWindow extends BaseWindow {

	private TextView orderIdText;
	private TextView goodsNameText;
	private TextView goodsDetailText;
	private TextView amountText;
	private TextView feeAmountText;
	private TextView payAmountText;
	private TextView bankNameText;
	private TextView cardTypeText;
	private TextView cardNoText;
	private TextView lineText;
	private Button orderCenterButton;
	private Button reBuyButton;
	private TextView leshua2PriceText;
	private Button buyLeshua2Button;

	public DebitCardPayResultWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.pay_center_debit_card_pay_result);
	}

	@Override
	public void initWindow() {
		// Click report 28 is sent on every initialisation.
		doCollectUserClickReoprt(28);
		orderIdText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMachOrderId);
		goodsNameText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmGoodsName);
		goodsDetailText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmGoodsDetail);
		amountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmAmount);
		feeAmountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmFeeAmount);
		payAmountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmPayAmount);
		bankNameText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmBankName);
		cardTypeText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmCardTypeName);
		cardNoText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmCardNo);
		orderCenterButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonToOrderCenter);
		lineText = (TextView) mainWindowContainer.findViewById(R.id.textViewLine);
		// payType 3, 4 or 5 says the transaction request is in and its possibly delayed result can
		// be viewed in transaction management; any other payType asks the user to remove the card
		// reader and complete payment via a voice call.
		if(device.payType == 3 || device.payType == 4 || device.payType == 5){
			lineText.setText("交易请求已经提交，您可以前往交易管理中查看交易结果。" + "交易结果有一定的延时，请耐心等待。");
		}else{
			lineText.setText("请求支付已经提交，稍后95062或952132会拨打您的手机，请确认刷卡器已经拔出并根据语音提示完成支付");
		}
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new DebitCardPayResultTopBarListener(this));
		// The buttons hand clicks to mainWindowContainer; their ids are dispatched in doClick.
		orderCenterButton.setOnClickListener(mainWindowContainer);
		reBuyButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonReBuy);
		reBuyButton.setOnClickListener(mainWindowContainer);
		orderCenterButton.setText("查看交易记录");
		leshua2PriceText = (TextView) mainWindowContainer.findViewById(R.id.textViewLeshua2Price);
		buyLeshua2Button = (Button) mainWindowContainer.findViewById(R.id.buttonBuyLeshua2);
		// Has to follow all findViewById calls: setupButtons touches orderCenterButton and
		// reBuyButton, and fillData touches leshua2PriceText and buyLeshua2Button.
		setupButtons();
		fillData();
	}

	private void fillData() {
		final String yuanText = mainWindowContainer.getString(R.string.yuan_text);
		orderIdText.setText(device.leshuaPayOrderId);
		String goodsName = device.getGoodsName();
		int goodsNameByteLength = 0;
		try {
			// Length is measured in GBK bytes, where Chinese counts two and ASCII one; e.g. 11
			// Chinese characters plus 1 letter is 23 bytes, over 22, so substringByGbkBytes cuts
			// it, while an unsupported GBK leaves the length 0 and the name whole.
			goodsNameByteLength = goodsName.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
		}
		if (goodsNameByteLength > 22)
			goodsName = CommonUtils.substringByGbkBytes(goodsName, 0, 22);
		goodsNameText.setText(goodsName);

		String goodsDetail = device.getGoodsDetail();
			goodsDetailText.setText(goodsDetail);
		amountText.setText(device.getAmountString() + yuanText);
		// Fee equals pay amount minus amount; with 20200 and 20000 the difference 200 goes through
		// formatFenAsYuan and gets the yuan suffix.
		feeAmountText.setText(CommonUtils.formatFenAsYuan(device.getPayAmount()
				- device.getAmount()) + yuanText);
		payAmountText.setText(device.getPayAmountString());
		bankNameText.setText(device.card_bank_name);
		cardTypeText.setText(device.card_type_name);
		cardNoText.setText(device.getCardShowIDText());
		// leshua2Price goes through Html.fromHtml, so HTML tags in it are rendered rather than
		// shown literally.
		leshua2PriceText.setText(Html.fromHtml(device.leshua2Price));
		buyLeshua2Button.setOnClickListener(mainWindowContainer);

		LinearLayout llBuyLeshua2 = (LinearLayout) mainWindowContainer.findViewById(R.id.linearBuyLeshua2);
		TextView tvLeshua2Tip = (TextView) mainWindowContainer.findViewById(R.id.textViewLeshua2Tip);
		// Without b_show_buy the buy block is never made visible here and the tip text is left
		// unset.
		if (device.b_show_buy) {
			llBuyLeshua2.setVisibility(View.VISIBLE);
			tvLeshua2Tip.setText(device.leshua2FeeTip);
		}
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
		case R.id.buttonBuyLeshua2:
			mainWindowContainer.changeWindow(189,
					true);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCommand(int command, int result) {
	}

	private void goToOrderCenter() {
		doCollectUserClickReoprt(31);
		// Click 31 is reported, then the tab stack is cleared before the order list opens with
		// false.
		mainWindowContainer.clearTabStack();
		mainWindowContainer.changeWindow(MainWindowContainer.LIFE_ORDERLIST, false);
	}

	private void reBuy() {
		// Tab 0 is selected before opening the store's purchase window; branches are tried in
		// order and the first match decides, e.g. "43" opens 165, and an unmatched ID only
		// switches the tab.
		mainWindowContainer.switchTab(0, false);
		String applicationId = device.getStoreApplicationID();
		if (applicationId.equals("1") || applicationId.equals("4")) {
            mainWindowContainer.changeWindow(1, true);
        } else if (applicationId.equals("2") || applicationId.equals("10011")
                || applicationId.equals("10012")) {
            mainWindowContainer.changeWindow(3, true);
        } else if (applicationId.equals("3")) {
            if (device.isQBStore) {
                mainWindowContainer.changeWindow(38, true);
            } else {
                mainWindowContainer.changeWindow(10, true);
            }
        } else if (applicationId.equals("5")) {
            mainWindowContainer.changeWindow(21, true);
        } else if (applicationId.equals("8")) {
            mainWindowContainer.changeWindow(67, true);
        } else if (applicationId.equals("9")) {
            mainWindowContainer.changeWindow(71, true);
        } else if (applicationId.equals("6") || applicationId.equals("7")) {
            mainWindowContainer.changeWindow(58, true);
        } else if (applicationId.equals("9999") || applicationId.equals("335")) {
            mainWindowContainer.changeWindow(53, true);
        } else if (applicationId.equals("10034")) {
            mainWindowContainer.changeWindow(63, true);
        } else if (applicationId.equals("100010") || applicationId.equals("100080")) {
            mainWindowContainer.changeWindow(85, true);
        } else if (applicationId.equals("100010") || applicationId.equals("10010")) {
            mainWindowContainer.changeWindow(76, true);
        } else if(applicationId.equals("43")){
			mainWindowContainer.changeWindow(165, true);
		}
	}


	private void setupButtons(){
		updateReBuyButtonText(false);
	}

	/**
	 * All branches set the order-center button visible and differ only in the rebuy label; "43"
	 * shares "继续支付" with "5" and "9", and unlisted IDs fall to "返回继续操作".
	 */
	private void updateReBuyButtonText(boolean updateData) {
		String supportType = device.getStoreApplicationID();
		if (supportType.equals("8") || supportType.equals("10006")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续充值");
		} else if (supportType.equals("5") || supportType.equals("9")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续支付");
		} else if (supportType.equals("6") || supportType.equals("7")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续还款");
		} else if (supportType.equals("9999") || supportType.equals("335") || supportType.equals("10034")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续购买");
		}else if(supportType.equals("100010") || supportType.equals("100080")){
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("立即购买彩票");
		}else if (supportType.equals("43")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续支付");
		}else{
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("返回继续操作");
		}
	}
	
}
