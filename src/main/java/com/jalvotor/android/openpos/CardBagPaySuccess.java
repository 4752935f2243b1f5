/*
 * Shows the payment-success screen. initWindow clears saved windows, sends a click report and,
 * when no card-bag password is set, opens a dialog that Back cannot close and whose handler moves
 * to window state 132. It then looks up the views and calls initConfirmPay, which fills them from
 * device: order id, product name (shortened when long), detail, amount, fee and total, plus an
 * optional purchase tip. doClick routes the two buttons that are given mainWindowContainer as
 * their click listener.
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

public class CardBagPaySuccess extends TabContent {

	
	private TextView textViewConfirmMachOrderId;
	private TextView textViewConfirmGoodsName;
	private TextView textViewConfirmGoodsDetail;
	private TextView textViewConfirmAmount;			
	private TextView textViewConfirmFeeAmount;			
	private TextView textViewConfirmPayAmount;			
	
	private Button buttonToApplicationCenter;
	
	private TopBar topBar;
	
	private TextView textViewLeshua2Price;
	private Button buttonBuyLeshua2;

	
	
	public CardBagPaySuccess(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_bag_to_pay_success);
	}
	
	/**
	 * Must run after initWindow has assigned the view fields, since each one is dereferenced here.
	 */
	private void initConfirmPay() {
		String strSuccess = mainWindowContainer.getString(R.string.text_pay_success_tip);
		textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
		String strProductName = device.getGoodsName();
		
		// Starts at length 0, so if GBK is unsupported the name is shown untrimmed.
		byte[] bytes={};
		int iBytelength = 0;
		try {
			bytes = strProductName.getBytes("GBK");
			iBytelength = bytes.length;
		} catch (UnsupportedEncodingException e) {
		}

		String strShowProductName = strProductName;
		// GBK takes two bytes per Chinese character: eight Chinese characters (16 bytes) are kept,
		// twelve (24 bytes) go to Util.subStrWithChinese with limit 22, and 22 ASCII letters (22
		// bytes) are kept.
		if(iBytelength>22){
			strShowProductName = Util.subStrWithChinese(strProductName, 0, 22);
		}
		textViewConfirmGoodsName.setText(strShowProductName);
		
		String strGoodsDetail = device.getGoodsDetail();
		textViewConfirmGoodsDetail.setText(strGoodsDetail);
		textViewConfirmAmount.setText(device.getAmountString() + strSuccess);
		
		// Fee is the difference of the two integer amounts, e.g. payAmount 10100 and amount 10000
		// give 100, which Util.amountToString formats.
		int nFee = device.getPayAmount() - device.getAmount();
		String strFee = Util.amountToString(nFee);	
		textViewConfirmFeeAmount.setText(strFee + strSuccess);				
		
		textViewConfirmPayAmount.setText(device.getPayAmountString());	
		
		String strLe2Price = device.leshua2Price;
		// The price string is parsed as HTML, so any markup in it is rendered as styling.
		textViewLeshua2Price.setText(Html.fromHtml(strLe2Price));
		
		buttonBuyLeshua2.setOnClickListener(mainWindowContainer);
		//判断是否需要隐藏购买乐刷2功能
		LinearLayout layoutBuyLe2Tip = (LinearLayout) mainWindowContainer.findViewById(R.id.layout_buy_le_two_tip);
		TextView textViewLe2Tip = (TextView) mainWindowContainer.findViewById(R.id.text_view_buy_two_tip);
		// The tip is shown only when b_show_buy is true; otherwise its visibility is left
		// unchanged.
		if (device.b_show_buy) {
			layoutBuyLe2Tip.setVisibility(View.VISIBLE);
			textViewLe2Tip.setText(device.leshua2FeeTip);
		}
		
	}	
	

	@Override
	public void initWindow() {

		this.mainWindowContainer.clearAllByFirstSaveWindow();
		this.doCollectUserClickReoprt(28);	
		
		if( !device.isUserCardBagPasswordSeted ){
			
			// When the dialog sends a message, the handler clears strAddCardSessionKey and
			// switches to window state 132.
			dialog = new CommonChooseDialog(mainWindowContainer, R.style.close_dialog, R.layout.common_choose_dialog, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					device.strAddCardSessionKey = "";
					mainWindowContainer.changeToWindowState(132,true);
				}
			},"提示", "为了您的支付安全，请设置卡包的支付密码");
			dialog.show();
			
			// Consumes the Back key so it does not dismiss the dialog.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
			
		}		
		
		// These lookups must finish before initConfirmPay, called last, writes into them.
		this.textViewConfirmMachOrderId = (TextView)mainWindowContainer.findViewById(R.id.text_view_confirm_mach_order_id);
		this.textViewConfirmGoodsName = (TextView)mainWindowContainer.findViewById(R.id.text_view_confirm_pay_product_name);
		this.textViewConfirmGoodsDetail = (TextView)mainWindowContainer.findViewById(R.id.text_view_confirm_pay_product_detail);
		this.textViewConfirmAmount = (TextView)mainWindowContainer.findViewById(R.id.text_view_confirm_pay_amount);						
		this.textViewConfirmFeeAmount = (TextView)mainWindowContainer.findViewById(R.id.text_view_confirm_pay_fee_amount);			
		this.textViewConfirmPayAmount = (TextView)mainWindowContainer.findViewById(R.id.text_view_confirm_pay_amount_all	);						
		
		this.buttonToApplicationCenter = (Button)mainWindowContainer.findViewById(R.id.button_to_application_center);						
		this.buttonToApplicationCenter.setOnClickListener(mainWindowContainer);
		
		this.topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		this.topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
								
			}
			
			@Override
			public void rightBtn1Click() {
							
			}
			
			@Override
			public void leftBtnClick() {
				 // The top-bar back goes through backButton, while the application-center button
				 // jumps to saved window 0.
				 CardBagPaySuccess.this.mainWindowContainer.backButton();				
			}
		});
		
		this.textViewLeshua2Price = (TextView)mainWindowContainer.findViewById(R.id.text_view_leshua2_price);
		this.buttonBuyLeshua2 = (Button)mainWindowContainer.findViewById(R.id.button_buy_le_shua2);		
		
		this.initConfirmPay();
	}

	@Override
	public void doClick(int iId) {
		
		switch(iId){
		case R.id.button_to_application_center:
			doToApplicationCenter();
			break;
		case R.id.button_buy_le_shua2:
			doBuyLeShua2();
			break;
		}
	}
	
	private void doToApplicationCenter(){
		mainWindowContainer.backToGivenSaveWidow(0);
	}
	
	private void doBuyLeShua2(){
		mainWindowContainer.changeToWindowState(189,true);
	}

	/**
	 * No commands are handled on this screen.
	 */
	@Override
	public void handleCommand(int iParam0, int iParam1) {
	}

	
}
