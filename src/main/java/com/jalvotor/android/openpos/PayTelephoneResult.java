/*
 * Shows the result of a phone top-up payment: order id, goods name, amount and carrier label. The
 * constructor splits the carrier labels once. initWindow resolves the views, hides the success
 * layout, registers mainWindowContainer as listener on both buttons and calls initConfirmPay.
 * initConfirmPay parses device.getGoodsProvider() to get the amount and the label index. doClick
 * switches on the rebuy and order-list button ids.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class PayTelephoneResult extends TabContent{
	
	private TextView textViewConfirmMachOrderId;
	
	/**
	 * Carrier labels indexed by group id minus one; the split pattern escapes the pipe because a
	 * bare | is regex alternation.
	 */
	private String [] seqShowMobileCompanyString;
	
	private TextView textViewConfirmGoodsName;
	private TextView textViewConfirmAmount;
	private TextView textViewConfirmPayAmount;
	private TextView textViewConfirmMobileNo;
	
	private TextView textViewLine;
	
	private Button buttonToOrderCenter;
	private Button buttonReBuy;

	private RelativeLayout paySuccessLaout;

	public PayTelephoneResult(Context context,
			MainWindowContainer container) {
		super(context, container, R.layout.pay_telephone_result);
		
		seqShowMobileCompanyString = mainWindowContainer.getString(R.string.mobile_company_for_result).split("\\|");
	}

	@Override
	public void doClick(int viewId) {
		switch(viewId){
			case R.id.payDebitCardPayResultButtonReBuy:
				doButtonReBuy();
				break;
			case R.id.payDebitCardPayResultButtonToOrderCenter:
				doButtonToOrderCente();
				break;
		
		}

	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);
		
		textViewConfirmMachOrderId = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewMachOrderId);
		textViewConfirmGoodsName = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewGoodsName);
		textViewConfirmAmount = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewAmount);
		textViewConfirmPayAmount = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewPayAmount);
		textViewConfirmMobileNo = (TextView) mainWindowContainer.findViewById(R.id.payTelephoneResultTextViewMobileNo);
		
		buttonToOrderCenter = (Button) mainWindowContainer.findViewById(R.id.payDebitCardPayResultButtonToOrderCenter);
		paySuccessLaout = (RelativeLayout) mainWindowContainer.findViewById(R.id.payDebitCardPayResultPaySuccessLayout);

		// The success layout is hidden on every initWindow, and the text line is made visible
		// instead.
		paySuccessLaout.setVisibility(View.GONE);
		
		buttonToOrderCenter.setText("查看交易记录");
		
		textViewLine = (TextView) mainWindowContainer.findViewById(R.id.payDebitCardPayResultTextViewLine);
		textViewLine.setVisibility(View.VISIBLE);
		
		TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTopBar);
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
		
		
		initConfirmPay();
		
	}

	
	private void initConfirmPay(){
		
		String amountStrYuan = mainWindowContainer.getString(R.string.amount_text_yuan);
		textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
		
		String goodsName = device.getGoodsName();
		String goodsProvider = device.getGoodsProvider();
		// groupId defaults to 1, so the first label is shown when parsing fails before groupId is
		// assigned.
		int groupId = 1;
		String  amountStr = "";
		try {
			int len = goodsName.getBytes("GBK").length;
			// Names over 16 GBK bytes are cut to 16, which is eight Chinese characters at two
			// bytes each.
			if (len > 16) {
				goodsName = Util.subStrWithChinese(goodsName, 0, 16);
			}
			// goodsProvider is "<group>_<amount>"
			String[] providerArray = goodsProvider.split("\\_");
			// For "2_50", amountStr becomes "50" and groupId 2, so the label at index 1 is shown;
			// a value with no underscore throws here and leaves groupId at 1.
			amountStr = providerArray[1];
			groupId = Integer.valueOf(providerArray[0]);
		} catch (Exception e) {
			amountStr = device.getPayAmountString();
		}
		
		textViewConfirmGoodsName.setText(goodsName);
		textViewConfirmAmount.setText(amountStr + amountStrYuan);
		textViewConfirmPayAmount.setText(amountStr);
		// groupId has to lie between 1 and the label count or this index throws; "0_50" would give
		// index -1.
		textViewConfirmMobileNo.setText(seqShowMobileCompanyString[groupId-1]);
		
	}

	
	private void doButtonReBuy(){
		// After returning to saved window 0, only ids 4, 8 and 3 open a follow-up window; any
		// other id just returns.
		mainWindowContainer.backToGivenSaveWidow(0);
		
		
		
		String  storeApplicationID  = device.getStoreApplicationID();
		
		
		
		if(storeApplicationID.equals("4")){
			mainWindowContainer.changeToWindowState(110, true);
		}else if(storeApplicationID.equals("8")){
			
			mainWindowContainer.changeToWindowState(108, true);
			
		}else if(storeApplicationID.equals("3")){
			// For id 3, the isTQBStore flag chooses between two target windows.
			if(!device.isTQBStore){
				mainWindowContainer.changeToWindowState(109, true);
			}else{
				mainWindowContainer.changeToWindowState(111, true);
			}
			
		}
		
		
	}
	
	private void doButtonToOrderCente(){
		
		
		// Clears saved windows down to the first before opening the order list, passing false
		// unlike the rebuy path.
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearAllByFirstSaveWindow();
		mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, false);
		
		
	}
	
	
	
	

}
