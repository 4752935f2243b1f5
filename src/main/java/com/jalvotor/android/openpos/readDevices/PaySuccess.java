/*
 * Shows the result screen after a card payment. initWindow copies values from the shared device
 * object into the layout: order id, goods, card number, amounts, change, bank and card type, and
 * signature image. It also routes the buttons' clicks through mainWindowContainer into doClick.
 * doClick opens the order list, or a screen chosen by the store application id, or window state
 * 189. The top bar's left button calls mainWindowContainer.backButton(), while doSubContentBack
 * returns to saved window 0.
 */
package com.jalvotor.android.openpos.readDevices;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 支付成功界面
 */
public class PaySuccess extends TabContent {
	/**
	 * View references looked up in initWindow; they stay null until it has run.
	 */
	private TextView textViewConfirmBankName;
	private TextView textViewConfirmCardTypeName;
	private Button buttonShowLeshuaAlipayCode;
	private Button buttonReBuy;
	private ImageView ivSignature;
	private TextView textViewLeshua2Price;
	private Button buttonBuyLeshua2;
	public PaySuccess(Context context,MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.activity_pay_success);
	}

	@Override
	public void doClick(int id) {
		switch(id){
			case R.id.buttonShowLeshuaAlipayCode:
				// Unwinds to saved window 0 before switching. orderQueryMenuTag is set before
				// changeToWindowState, so any code run by the switch sees the value 2.
				mainWindowContainer.backToGivenSaveWidow(0);
				device.orderQueryMenuTag=2;
				mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST,true);
				break;
			case R.id.buttonReBuy:
				mainWindowContainer.backToGivenSaveWidow(0);
				// The target state depends on the store application id. For example, id "3" goes
				// to state 10, or to 38 when device.isTQBStore is true. An id matching no branch
				// leaves the screen at saved window 0 after the unwind above. equals is called on
				// the id, so it must be non-null.
				String storeApplicationId = device.getStoreApplicationID();
				// 按应用类型返回对应的功能界面
				if (storeApplicationId.equals("4")) {
					mainWindowContainer.changeToWindowState(1,true);
				} else if (storeApplicationId.equals("8")) {
					mainWindowContainer.changeToWindowState(67,true);
				} else if (storeApplicationId.equals("3")) {
					if (!device.isTQBStore) {
						mainWindowContainer.changeToWindowState(10,true);
					} else {
						mainWindowContainer.changeToWindowState(38,true);
					}
				} else if (storeApplicationId.equals("12")) {
					mainWindowContainer.changeToWindowState(67,true);
				} else if (storeApplicationId.equals("2")) {
					mainWindowContainer.changeToWindowState(3,true);
				} else if (storeApplicationId.equals("400")) {
					mainWindowContainer.changeToWindowState(63,true);
				} else if (storeApplicationId.equals("30")) {
					mainWindowContainer.changeToWindowState(140, true);
				} else if (storeApplicationId.equals("22")
						|| storeApplicationId.equals("9")
						|| storeApplicationId.equals("5")){
					mainWindowContainer.changeToWindowState(102, true);
				}
				break;
			case R.id.buttonBuyLeshua2:
				// Unlike the other two buttons, this one switches without first unwinding to saved
				// window 0.
				mainWindowContainer.changeToWindowState(189, true);
				break;
			default:
				break;
		}
	}

	@Override
	public void initWindow() {
		subContentIndex = 1;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_usemobilereader_bar);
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
		TextView tv = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayWaterId);
		tv.setText(device.machOrderId);
		tv = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
		tv.setText(device.getGoodsName());
		tv = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardNum);
		tv.setText(device.cardNum);
		tv = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmConsumerAmount);
		tv.setText(device.getAmountString() + "元");
		tv = (TextView) mainWindowContainer.findViewById(R.id.textViewChangeAmount);
		// Change is the paid amount minus the order amount, floored at zero. Paying 10000 against
		// 8550 shows Util.amountToString(1450); paying less than the amount shows 0.
		int changeAmountInt = device.getPayAmount() - device.getAmount();
		if (changeAmountInt < 0)
			changeAmountInt = 0;
		tv.setText(Util.amountToString(changeAmountInt) + "元");
		tv = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		tv.setText(device.getPayAmountString());
		textViewConfirmBankName = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmBankName);
		textViewConfirmCardTypeName = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardTypeName);
		textViewConfirmBankName.setText(device.card_bank_name);
		textViewConfirmCardTypeName.setText(device.card_type_name);
		// 查询二维码支付结果
		buttonShowLeshuaAlipayCode = (Button)mainWindowContainer.findViewById(R.id.buttonShowLeshuaAlipayCode);
		buttonReBuy = (Button)mainWindowContainer.findViewById(R.id.buttonReBuy);
		buttonShowLeshuaAlipayCode.setOnClickListener(mainWindowContainer);
		buttonReBuy.setOnClickListener(mainWindowContainer);
		ivSignature=(ImageView)mainWindowContainer.findViewById(R.id.ivSignature);
		// Without a captured signature the image view keeps its layout default.
		if(device.graphSign!=null)
			ivSignature.setImageBitmap(device.graphSign);//显示签名
		// Store id 30 only relabels the re-buy button; a click still goes through doClick's id-30
		// branch to state 140.
		if (device.getStoreApplicationID().equals("30")){
			buttonReBuy.setText("继续转账");
		}
		textViewLeshua2Price = (TextView)mainWindowContainer.findViewById(R.id.textViewLeshua2Price);
		buttonBuyLeshua2 = (Button)mainWindowContainer.findViewById(R.id.buttonBuyLeshua2);
		// The price is parsed as HTML, so markup in leshua2Price renders as styled text.
		textViewLeshua2Price.setText(Html.fromHtml(device.leshua2Price));
		buttonBuyLeshua2.setOnClickListener(mainWindowContainer);
		LinearLayout linearLayoutLeshua2Pay = (LinearLayout)mainWindowContainer.findViewById(R.id.linearLayoutLeshua2Pay);
		TextView textViewLeshuaFeeTip = (TextView)mainWindowContainer.findViewById(R.id.textViewLeshuaFeeTip);
		// The purchase section is only ever made visible here. When b_show_buy is false it keeps
		// the layout's visibility and the fee tip stays unset.
		if (device.b_show_buy) {
			linearLayoutLeshua2Pay.setVisibility(View.VISIBLE);
			textViewLeshuaFeeTip.setText(device.leshua2FeeTip);
		}
	}

	@Override
	public void doSubContentBack(){
		// Back from this screen returns to saved window 0, the same base the first two buttons
		// unwind to.
		mainWindowContainer.backToGivenSaveWidow(0);
	}
}
