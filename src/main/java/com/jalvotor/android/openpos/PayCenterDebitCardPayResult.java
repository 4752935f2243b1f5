/*
 * Shows the result screen after a debit card payment. initWindow looks up the layout's views,
 * fills them from the shared device object, and registers mainWindowContainer as click listener on
 * the buttons; doClick switches on those same view ids. The store application id from device
 * drives two separate chains of id checks: initButtonByStoreApplicationId sets the rebuy label,
 * and doButtonReBuy picks the window that button opens. A change to one id's handling has to be
 * made in both chains. Window changes go through mainWindowContainer, usually after returning to
 * or clearing saved windows.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.UnsupportedEncodingException;

public class PayCenterDebitCardPayResult extends TabContent{
	
	/**
	 * Every view field below is resolved in initWindow and stays null until it runs, while
	 * initConfirmPay and initButtonByStoreApplicationId call methods on them.
	 */
	private TextView textViewConfirmMachOrderId;
	
	
	private TextView textViewConfirmGoodsName;
	private TextView textViewConfirmGoodsDetail;
	private TextView textViewConfirmAmount;
	private TextView textViewConfirmFeeAmount;
	private TextView textViewConfirmPayAmount;
	private TextView textViewConfirmBankName;
	private TextView textViewConfirmCardTypeName;
	private TextView textViewConfirmCardNo;
	
	private Button buttonBuyLeshua2;
	
	
	private TextView textViewLine;
	
	private Button buttonToOrderCenter;
	private Button buttonReBuy;
	
	
	private TextView textViewLeshua2Price;
	

	public PayCenterDebitCardPayResult(Context context,
			MainWindowContainer container) {
		super(context, container,R.layout.pay_center_debit_card_pay_result);
	}

	/**
	 * Switches on the view ids of the buttons that get mainWindowContainer as click listener in
	 * initWindow and initConfirmPay; the buy button case changes window state directly without
	 * first returning to a saved window.
	 */
	@Override
	public void doClick(int viewId) {
		switch(viewId){
			case R.id.payDebitCardPayResultButtonReBuy:
				doButtonReBuy();
				break;
			case R.id.payDebitCardPayResultButtonToOrderCenter:
				doButtonToOrderCente();
				break;
			case R.id.payReorderButtonBuy:
				mainWindowContainer.changeToWindowState(189, true);
				break;
		}

	}

	/**
	 * No command is handled here, so any cmdNum and cmdParam are ignored.
	 */
	@Override
	public void handleCommand(int cmdNum,int cmdParam) {
		
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);
		
		textViewConfirmMachOrderId = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewMachOrderId);
		textViewConfirmGoodsName = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewGoodsName);
		textViewConfirmGoodsDetail = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewGoodsDetail);
		textViewConfirmAmount = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewAmount);
		textViewConfirmFeeAmount = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewFeeAmount);
		textViewConfirmPayAmount = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewPayAmount);
		textViewConfirmBankName = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewBankName);
		textViewConfirmCardTypeName = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewCardTypeName);
		textViewConfirmCardNo = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewCardno);
		
		buttonToOrderCenter = (Button) mainWindowContainer.findViewById(R.id.payDebitCardPayResultButtonToOrderCenter);
		
		textViewLine = (TextView) mainWindowContainer.findViewById(R.id.payDebitCardPayResultTextViewLine);
		
		// payType 3, 4 and 5 share the notice that the request was submitted and its result can be
		// checked in transaction management; every other payType gets the second notice text.
		if (device.payType == 3 || device.payType == 4 || device.payType == 5) {
			textViewLine.setText("交易请求已经提交，您可以前往交易管理中查看交易结果。交易结果有一定的延时，请耐心等待。");
			
		} else {
			textViewLine.setText("请求支付已经提交，稍后90000或900001会拨打您的手机，请确认刷卡器已经拔出并根据语音提示完成支付");
			
		}
		
		
		TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTopBar);
		// Only the left button acts, calling backButton; both right buttons do nothing on this
		// screen.
		topbar.setTopBarClickListener(new TopBarClickListener() {
			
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
		
		buttonToOrderCenter.setOnClickListener(mainWindowContainer);
		
		buttonReBuy = (Button) mainWindowContainer.findViewById(R.id.payDebitCardPayResultButtonReBuy);
		buttonReBuy.setOnClickListener(mainWindowContainer);
		
		 
		
		// The label is set on every initWindow, replacing whatever text the layout gives this
		// button.
		buttonToOrderCenter.setText("查看交易记录");
		
		textViewLeshua2Price = (TextView) mainWindowContainer.findViewById(R.id.payReorderTextViewPrice);
		
		buttonBuyLeshua2 = (Button) mainWindowContainer.findViewById(R.id.payReorderButtonBuy);
		
	
		
		// initView has to come after buttonReBuy and buttonToOrderCenter are looked up, since
		// initButtonByStoreApplicationId calls setText and setVisibility on both and would throw
		// NullPointerException on null; initConfirmPay likewise needs textViewLeshua2Price and
		// buttonBuyLeshua2 found above.
		initView();
		initConfirmPay();
		
		
	}

	

	private void initView() {
		initButtonByStoreApplicationId(false);

	}
	
	private void initConfirmPay(){
		
		String amountStrYuan = mainWindowContainer.getString(R.string.amount_text_yuan);
		textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
		
		String goodsName = device.getGoodsName();
		// Names are cut at 22 GBK bytes; GBK takes two bytes per Chinese character and one per
		// ASCII character, so a 12-character Chinese name (24 bytes) is shortened while an
		// 11-character one (22 bytes) is kept.
		int nameSubIndex = 22;
		int nameLen = 0;
		try {
			nameLen = goodsName.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
		}
		if (nameLen > nameSubIndex) {
			goodsName = Util.subStrWithChinese(goodsName, 0, nameSubIndex);
		}
		textViewConfirmGoodsName.setText(goodsName);
		
		String goodsDetail = device.getGoodsDetail();
		textViewConfirmGoodsDetail.setText(goodsDetail);
		
		textViewConfirmAmount.setText(device.getAmountString()
				+ amountStrYuan);

		// The fee is derived as pay amount minus amount, e.g. getPayAmount 10100 and getAmount
		// 10000 give 100, formatted by Util.amountToString and suffixed with the yuan text; the
		// pay amount line below gets no suffix.
		int fee = device.getPayAmount() - device.getAmount();
		String feestr = Util.amountToString(fee);
		textViewConfirmFeeAmount.setText(feestr + amountStrYuan);
		textViewConfirmPayAmount.setText(device.getPayAmountString());
		textViewConfirmBankName.setText(device.card_bank_name);
		textViewConfirmCardTypeName.setText(device.card_type_name);
		textViewConfirmCardNo.setText(device.getCardShowIDText());

		
		// leshua2Price is parsed as HTML, so any markup in it renders as styled text rather than
		// raw tags.
		textViewLeshua2Price.setText(Html.fromHtml(device.leshua2Price));
		
		buttonBuyLeshua2.setOnClickListener(mainWindowContainer);
		
		LinearLayout noticeLayout=(LinearLayout)mainWindowContainer.findViewById(R.id.payReorderLayout);
		TextView noticeTextView=(TextView)mainWindowContainer.findViewById(R.id.payReorderTextViewNotice);
		// The notice layout is made visible only when b_show_buy is true; otherwise its visibility
		// is left as the layout sets it.
		if (device.b_show_buy) {
			noticeLayout.setVisibility(View.VISIBLE);
			noticeTextView.setText(device.leshua2FeeTip);
		}
		
		
		
	}
	

	/**
	 * 继续支付按钮
	 */
	private void doButtonReBuy() {
		// Returns to saved window 0 first, then opens the window chosen by store application id;
		// an id matching no branch only returns.
		mainWindowContainer.backToGivenSaveWidow(0);


		

		// Branches are tested in order and the first match wins; the id has to be non-null because
		// equals is called on it.
		String storeApplicationID = device.getStoreApplicationID();

		if (storeApplicationID.equals("1") || storeApplicationID.equals("4")) {
			mainWindowContainer.changeToWindowState(1, true);
		} else if (storeApplicationID.equals("2") || storeApplicationID.equals("10011")|| storeApplicationID.equals("10012")) {
			mainWindowContainer.changeToWindowState(3,
					true);
		} else if (storeApplicationID.equals("3")) {
			// For id 3, the isQBStore flag picks between two target windows.
			if (device.isQBStore) {
				mainWindowContainer.changeToWindowState(38,
						true);
				
			} else {
				mainWindowContainer.changeToWindowState(10,
						true);
			}
			
		} else if (storeApplicationID.equals("5")) {
			mainWindowContainer.changeToWindowState(21,
					true);
		} else if (storeApplicationID.equals("8")) {
			mainWindowContainer.changeToWindowState(67,
					true);
		} else if (storeApplicationID.equals("9")) {
			mainWindowContainer.changeToWindowState(71,
					true);
		} else if (storeApplicationID.equals("6")  || storeApplicationID.equals("7")) {
			mainWindowContainer.changeToWindowState(58,
					true);
		}
		else if(storeApplicationID.equals("9999") || storeApplicationID.equals("335")){
			mainWindowContainer.changeToWindowState(53,
					true);
		}
		else if (storeApplicationID.equals("10034")) {
			mainWindowContainer.changeToWindowState(63, true);
		}
		else if(storeApplicationID.equals("100010") || storeApplicationID.equals("100080")){
			mainWindowContainer.changeToWindowState(85, true);
		}else if (storeApplicationID.equals("100010") || storeApplicationID.equals("10010")) {
			mainWindowContainer.changeToWindowState(76, true);
		}else if(storeApplicationID.equals("43")){
			mainWindowContainer.changeToWindowState(165,
					true);
			
		}

	}

	
	/**
	 * 查看交易记录按钮
	 */
	private void doButtonToOrderCente() {
		
		
		// Clears saved windows down to the first before opening the order list, passing false
		// where the rebuy path passes true.
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearAllByFirstSaveWindow();
		mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, false);
		
		
	}
	


	/**
	 * 根据渠道号配置相关按钮显示信息
	 */
	private void initButtonByStoreApplicationId(boolean hasShowAdvertise) {
		// Every branch makes buttonToOrderCenter visible, so only the rebuy label changes with the
		// id, ranging from a recharge label for 8 and 10006 to a generic return-and-continue label
		// for any unlisted id.
		String storeApplicationID = device.getStoreApplicationID();


		if (storeApplicationID.equals("8") || storeApplicationID.equals("10006")) {
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("继续充值");
		} else if(storeApplicationID.equals("5") ||storeApplicationID.equals("9")){
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("继续支付");	
		}
		else if (storeApplicationID.equals("6")|| storeApplicationID.equals("7")) {
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("继续还款");
		}else if(storeApplicationID.equals("9999") || storeApplicationID.equals("335")||storeApplicationID.equals("10034")){
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("继续购买");
		}else if(storeApplicationID.equals("100010") || storeApplicationID.equals("100080")){
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("立即购买彩票");
		}else if(storeApplicationID.equals("43")){
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("继续支付");
			
		}else{
			buttonToOrderCenter.setVisibility(View.VISIBLE);
			buttonReBuy.setText("返回继续操作");
			
		}
	}
}
