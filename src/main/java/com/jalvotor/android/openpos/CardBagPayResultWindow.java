/*
 * Shows a card bag payment result taken from the shared device object: order id, goods name and
 * detail, amount, fee, paid amount and card. initWindow first prompts for a pay password when the
 * is_card_bag_set preference is missing. It then looks up views, labels the buttons by store
 * application id and fills in the values. Clicks come back through doClick, and the continue
 * button reads the store application id again to choose which window to reopen.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.io.UnsupportedEncodingException;

public class CardBagPayResultWindow extends BaseWindow{

	public CardBagPayResultWindow(Context context, MainWindowContainer _mainWindowContainer) {
		super(context,_mainWindowContainer,R.layout.card_bag_pay_pay_result);
	}

	private TopBar topBar;
	private TextView orderIdView;
	private TextView goodsNameView;
	private TextView goodsDetailView;
	private TextView amountView;
	private TextView feeAmountView;
	private TextView payAmountView;
	private TextView bankNameView;
	private TextView cardTypeView;
	private TextView cardNoView;
	private Button orderCenterButton;
	private TextView lineView;
	private Button reBuyButton;
	private TextView leshua2PriceView;
	private Button buyLeshua2Button;
	
	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);
		
		if(!UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer))
		{
			// Pressing the dialog button runs PayPasswordSetHandler, which opens window 132.
			// DialogBackKeyListener consumes the back key so that back does not dismiss the
			// prompt.
			dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog_with_one_button, new PayPasswordSetHandler(this), "提示", "为了您的支付安全，请设置卡包的支付密码");
			dialog.show();
	    	dialog.setOnKeyListener(new DialogBackKeyListener(this));
		}
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new PayResultTopBarListener(this));
		orderIdView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
		goodsNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
		goodsDetailView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
		amountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
		feeAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
		payAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		bankNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmBankName);
		cardTypeView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardTypeName);
		cardNoView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardNo);
		orderCenterButton = (Button) mainWindowContainer.findViewById(R.id.buttonToOrderCenter);
		lineView = (TextView) mainWindowContainer.findViewById(R.id.textViewLine);
		orderCenterButton.setOnClickListener(mainWindowContainer);
		reBuyButton = (Button) mainWindowContainer.findViewById(R.id.buttonReBuy);
		reBuyButton.setOnClickListener(mainWindowContainer);
		// This fixed text replaces the layout's label; updateReBuyLabel later changes only this
		// button's visibility.
		orderCenterButton.setText("查看交易记录");
		leshua2PriceView = (TextView)mainWindowContainer.findViewById(R.id.textViewLeshua2Price);
		buyLeshua2Button = (Button)mainWindowContainer.findViewById(R.id.buttonBuyLeshua2);
		// The views above must be looked up before these two calls use them.
		setupButtons();
		fillPayResult();
	}
	private void fillPayResult()
	{
		String yuan_tip = mainWindowContainer.getString(R.string.yuan_text);
		orderIdView.setText(device.leshuaPayOrderId);
		// The goods name is cut to 22 GBK bytes. For example, 12 Chinese characters are 24 bytes,
		// more than 22, so the name goes through substringByGbkBytes, while 22 ASCII characters
		// pass whole. If GBK is unsupported, nameSize stays 0 and the name is shown uncut.
		String goodsName = device.getGoodsName();				int nameSize = 0;		try {			nameSize = goodsName.getBytes("GBK").length;		} catch (UnsupportedEncodingException e) 		{					}		if(nameSize > 22)		{			goodsName = CommonUtils.substringByGbkBytes(goodsName, 0, 22);		}
		goodsNameView.setText(goodsName);
		// 更新详细名称
		String detail = device.getGoodsDetail();
		goodsDetailView.setText(detail);
		amountView.setText(device.getAmountString()+yuan_tip);
		// The fee is the pay amount minus the amount, passed to formatFenAsYuan; for example,
		// 10100 − 10000 gives 100.
		feeAmountView.setText(CommonUtils.formatFenAsYuan(device.getPayAmount()-device.getAmount())+yuan_tip);
		payAmountView.setText(device.getPayAmountString());
		bankNameView.setText(device.card_bank_name);
		cardTypeView.setText(device.card_type_name);
		cardNoView.setText(device.getCardShowIDText());
		// The price string is parsed as HTML, so any markup in it is rendered rather than shown as
		// text.
		leshua2PriceView.setText(Html.fromHtml(device.leshua2Price));
		buyLeshua2Button.setOnClickListener(mainWindowContainer);
		LinearLayout leshua2_layout = (LinearLayout)mainWindowContainer.findViewById(R.id.linearBuyLeshua2);
		TextView tip  = (TextView)mainWindowContainer.findViewById(R.id.textViewLeshua2Tip);
		// This only ever shows the section; when b_show_buy is false, the section keeps whatever
		// visibility the layout gave it.
		if(device.b_show_buy){
			leshua2_layout.setVisibility(View.VISIBLE);
			tip.setText(device.leshua2FeeTip);
		}
	}
	
	@Override
	public void doClick(int view_id) {
		switch (view_id) {
		case R.id.buttonToOrderCenter:
			goToOrderCenter();
			break;
		case R.id.buttonReBuy:
			reBuy();
			break;
		case R.id.buttonBuyLeshua2:
			mainWindowContainer.changeWindow(189, true);
			break;
		}
	}

	/**
	 * No command is started from this window, so results arriving here are ignored.
	 */
	@Override
	public void handleCommand(int commandID, int errorCode) {
		
	}
	
	
	/**
	 * 到订单中心
	 */
	private void goToOrderCenter()
	{
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearTabStack();
		mainWindowContainer.changeWindow(MainWindowContainer.LIFE_ORDERLIST, false);
	}
	
	/**
	 * 继续购买
	 */
	private void reBuy()
	{
		// The reset runs before the id is matched, so an id that matches no branch leaves only the
		// reset done.
		mainWindowContainer.resetWindow(0, false);
		String storeApplicationID = device.getStoreApplicationID();
		// 按商店应用ID回到对应的购买页面
		if(storeApplicationID.equals("1") || storeApplicationID.equals("4"))
		{
			mainWindowContainer.changeWindow(1, true);
		}else if(storeApplicationID.equals("2") || storeApplicationID.equals("10011") || storeApplicationID.equals("10012"))
		{
			mainWindowContainer.changeWindow(3, true);
		}else if(storeApplicationID.equals("3"))
		{
			// Store "3" splits on isQBStore, opening window 38 for a QB store and 10 otherwise.
			if(device.isQBStore)
			{
				mainWindowContainer.changeWindow(38, true);
			}else{
				mainWindowContainer.changeWindow(10, true);
			}
		}else if(storeApplicationID.equals("5"))
		{
			mainWindowContainer.changeWindow(21, true);
		}else if(storeApplicationID.equals("8"))
		{
			mainWindowContainer.changeWindow(67, true);
		}else if (storeApplicationID.equals("9"))
		{
			mainWindowContainer.changeWindow(71, true);
		} else if (storeApplicationID.equals("6") || storeApplicationID.equals("7")) {
			mainWindowContainer.changeWindow(58, true);
		}else if (storeApplicationID.equals("9999") || storeApplicationID.equals("335")) {
			mainWindowContainer.changeWindow(53, true);
		}else if (storeApplicationID.equals("10034")) {
			mainWindowContainer.changeWindow(63, true);
		}
		else if (storeApplicationID.equals("100010") || storeApplicationID.equals("100080")) {
			mainWindowContainer.changeWindow(85, true);
		}
		else if(storeApplicationID.equals("100010") || storeApplicationID.equals("10010")){
			mainWindowContainer.changeWindow(76, true);
		}
		else if(storeApplicationID.equals("43")){
			mainWindowContainer.changeWindow(165, true);
		}
	}
	
	/**
	 * 设置卡包相关的标签
	 */
	private void setupButtons()
	{
		updateReBuyLabel();
	}
	/**
	 * 更新购买继续操作按钮的标签
	 */
	private void updateReBuyLabel()
	{
		// Every branch makes the order button visible, and only the continue label differs. An id
		// that matches no branch, such as "1", gets "返回继续操作".
		String storeApplicationID = device.getStoreApplicationID();
		if(storeApplicationID.equals("8") || storeApplicationID.equals("10006") )
		{
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续充值");
		}else if (storeApplicationID.equals("5") || storeApplicationID.equals("9")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续支付");
		}else if (storeApplicationID.equals("6") || storeApplicationID.equals("7")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续还款");
		}else if (storeApplicationID.equals("9999") || storeApplicationID.equals("335") || storeApplicationID.equals("10034")) {
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续购买");
		}
		else if(storeApplicationID.equals("100010") || storeApplicationID.equals("100080")){
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("立即购买彩票");
		}else if(storeApplicationID.equals("43")){
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("继续支付");
		}
		else{
			orderCenterButton.setVisibility(View.VISIBLE);
			reBuyButton.setText("返回继续操作");
		}
	}
}
