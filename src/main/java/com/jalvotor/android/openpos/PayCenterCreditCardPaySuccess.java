/*
 * Shows the result screen after a card payment request: order id, goods, amounts, fee, bank, card
 * display text and an optional package offer. initWindow records click report 28, binds the views
 * and picks the status text by payType. It then calls initView to label buttons by store
 * application id and initConfirmPay to fill values from device. Button taps reach doClick through
 * the container, which is the click listener. Re-buy returns to a purchase screen for the current
 * application id, the order-center button opens the order list, and the package button opens
 * window state 189.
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

public class PayCenterCreditCardPaySuccess extends TabContent {
    // 控件---------------
    private TextView textViewConfirmMachOrderId;
    private TextView textViewConfirmGoodsName;
    private TextView textViewConfirmGoodsDetail;
    private TextView textViewConfirmAmount;
    private TextView textViewConfirmFeeAmount;
    private TextView textViewConfirmPayAmount;
    private TextView textViewConfirmBankName;
    private TextView textViewConfirmCardTypeName;

    private TextView textViewConfirmCardNo;
    private TextView textViewLine;
    private TopBar topBar;

    private Button buttonToOrderCenter;
    private Button buttonReBuy;

    // 乐刷2.0套餐
    private TextView textViewLeshua2Price;
    private Button buttonBuyLeshua2;

    public PayCenterCreditCardPaySuccess(Context context,MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.dc_payc_credit_card_pay_success);
    }

    /**
     * First goes back to saved window 0, then opens the screen chosen by store application id; for
     * example "2", "10011" and "10012" all lead to state 3. An id that matches none of the
     * branches gets only the back navigation.
     */
    private void doButtonReBuy() {
        mainWindowContainer.backToGivenSaveWidow(0);
        //重新购买
        String storeApplicationID = device.getStoreApplicationID();
        if(storeApplicationID.equals("1") || storeApplicationID.equals("4")){
        	mainWindowContainer.changeToWindowState(1,true);
        }else if(storeApplicationID.equals("2") || storeApplicationID.equals("10011")|| storeApplicationID.equals("10012")){
        	mainWindowContainer.changeToWindowState(3,true);
        }else if(storeApplicationID.equals("3")){
            // Application id "3" splits on device.isQBStore: state 38 when set, otherwise 10.
            if(device.isQBStore){
                mainWindowContainer.changeToWindowState(38, true);
            }else {
                mainWindowContainer.changeToWindowState(10, true);
            }

        }else if (storeApplicationID.equals("5")){
	        mainWindowContainer.changeToWindowState(21,true);
        }else if(storeApplicationID.equals("8")){
	        mainWindowContainer.changeToWindowState(67,true);
        }else if(storeApplicationID.equals("9")) {
	        mainWindowContainer.changeToWindowState(71, true);
        }else if (storeApplicationID.equals("6")
        		|| storeApplicationID.equals("7")) {
        	mainWindowContainer.changeToWindowState(58, true);
        }else if (storeApplicationID.equals("9999")
        		|| storeApplicationID.equals("335")) {
        	mainWindowContainer.changeToWindowState(53, true);
        }else if (storeApplicationID.equals("10034")) {
        	mainWindowContainer.changeToWindowState(63, true);
        } else if (storeApplicationID.equals("100010")
        		|| storeApplicationID.equals("100080")) {
        	mainWindowContainer.changeToWindowState(85, true);   	
        } else if (storeApplicationID.equals("100010")
        		|| storeApplicationID.equals("10010")) {
        	mainWindowContainer.changeToWindowState(76, true); 
        }

    }

    /**
     * Logs click report 31, then resets the container's saved windows with
     * clearAllByFirstSaveWindow before opening LIFE_ORDERLIST with false as the second argument,
     * where re-buy passes true.
     */
    private void doButtonToOrderCente() {
        doCollectUserClickReoprt(31);
        mainWindowContainer.clearAllByFirstSaveWindow();
        mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, false);
    }

    /**
     * Every branch makes the order-center button visible, and only the re-buy caption differs by
     * id. For example, "8" or "10006" gives continue-recharge, "5" and "9" continue-pay, "6" and
     * "7" continue-repay, and any unlisted id a generic return caption.
     */
    private void initButtonByStoreApplicationId() {
        String storeApplicationID = device.getStoreApplicationID();
        if(storeApplicationID.equals("8") || storeApplicationID.equals("10006")){
            buttonToOrderCenter.setVisibility(View.VISIBLE);
            buttonReBuy.setText("继续充值");
        }else if(storeApplicationID.equals("5")|| storeApplicationID.equals("9")
        		|| storeApplicationID.equals("6") || storeApplicationID.equals("7")
        		|| storeApplicationID.equals("9999")
        		|| storeApplicationID.equals("335")
        		|| storeApplicationID.equals("10034")) {
        	buttonToOrderCenter.setVisibility(View.VISIBLE);
        	if (storeApplicationID.equals("5")) {
            	buttonReBuy.setText("继续支付");
             }else if (storeApplicationID.equals("9")) {
            	buttonReBuy.setText("继续支付");
            }else if(storeApplicationID.equals("6") || storeApplicationID.equals("7")) {
            	buttonReBuy.setText("继续还款");
            } else if (storeApplicationID.equals("9999")
            		|| storeApplicationID.equals("335")
            		|| storeApplicationID.equals("10034")) {
            	buttonReBuy.setText("继续购买");
         	} 		 
        } else if (storeApplicationID.equals("100010")
        		|| storeApplicationID.equals("100080")) {
        	buttonToOrderCenter.setVisibility(View.VISIBLE);
        	buttonReBuy.setText("立即购买彩票"); 	
        } else {
            buttonToOrderCenter.setVisibility(View.VISIBLE);
            buttonReBuy.setText("返回继续操作");
        }

    }

    private void initConfirmPay(){
        String strHB = mainWindowContainer.getString(R.string.hb);
        textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
        String goodsName = device.getGoodsName();
        // The name's length is measured in GBK bytes, where a Chinese character takes two and
        // ASCII one. So 12 Chinese characters (24 bytes) exceed 22 and the name is shortened
        // through Util.subStrWithChinese. If GBK is unsupported, nameLen stays 0 and the name is
        // shown whole.
        int nameLen = 0;
        try {
            nameLen = goodsName.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
        }
        if (nameLen > 22){
            goodsName = Util.subStrWithChinese(goodsName, 0, 22);
        }
        textViewConfirmGoodsName.setText(goodsName);
        String goodsDetail = device.getGoodsDetail();
        textViewConfirmGoodsDetail.setText(goodsDetail);
        textViewConfirmAmount.setText(device.getAmountString() + strHB);
        // The fee shown is the pay amount minus the order amount, formatted by Util.amountToString
        // with the hb string appended, as on the amount line.
        textViewConfirmFeeAmount.setText(Util.amountToString(device.getPayAmount() - device.getAmount()) + strHB);
        textViewConfirmPayAmount.setText(device.getPayAmountString());
        textViewConfirmBankName.setText(device.card_bank_name);
        textViewConfirmCardTypeName.setText(device.card_type_name);
        textViewConfirmCardNo.setText(device.getCardShowIDText());
        // leshua2Price is parsed as HTML, so its markup renders as styled text.
        textViewLeshua2Price.setText(Html.fromHtml(device.leshua2Price));

        buttonBuyLeshua2.setOnClickListener(mainWindowContainer);

        LinearLayout lNotTip = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutNotTip);
        TextView textViewCreditTip = (TextView)mainWindowContainer.findViewById(R.id.textViewCreditTip);

        // The tip layout and credit tip text are changed only when b_show_buy is set; otherwise
        // they keep their layout defaults.
        if (device.b_show_buy) {
            lNotTip.setVisibility(View.VISIBLE);
            textViewCreditTip.setText(device.leshua2FeeTip);
        }
    }

    private void initView(){
        initButtonByStoreApplicationId();
    }

    @Override
    public void doClick(int btnID) {
        switch (btnID) {
            case R.id.buttonReBuy:
                doButtonReBuy();
                break;
            case R.id.buttonBuyLeshua2:
                mainWindowContainer.changeToWindowState(189, true);
                break;
            case R.id.buttonToOrderCenter:
                doButtonToOrderCente();
                break;
        }
    }

    /**
     * This screen handles no background command results.
     */
    @Override
    public void handleCommand(int command, int arg) {

    }

    @Override
    public void initWindow() {
        // Logs click report 28 each time the screen is initialised.
        doCollectUserClickReoprt(28);
        device.getStoreApplicationID();

        textViewConfirmMachOrderId = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
        textViewConfirmGoodsName = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
        textViewConfirmGoodsDetail = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
        textViewConfirmAmount = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
        textViewConfirmFeeAmount = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
        textViewConfirmPayAmount = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
        textViewConfirmBankName = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmBankName);
        textViewConfirmCardTypeName = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardTypeName);
        textViewConfirmCardNo = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardNo);

        buttonToOrderCenter = (Button) mainWindowContainer.findViewById(R.id.buttonToOrderCenter);
        textViewLine = (TextView) mainWindowContainer.findViewById(R.id.textViewLine);
        
        // payType 3, 4 or 5 gets a text pointing to transaction management; any other value gets
        // the phone-callback instructions.
        if(device.payType==3 || device.payType==4 || device.payType==5) {
        	textViewLine.setText("交易请求已经提交，您可以前往交易管理中查看交易结果。交易结果有一定的延时，请耐心等待。");
        } else {
        	textViewLine.setText("请求支付已提交，稍后95000或950000会拔打您的手机，请确认刷卡器已经拔出并根据语音提示完成支付");
        }
        
        buttonToOrderCenter.setOnClickListener(mainWindowContainer);

        buttonReBuy = (Button) mainWindowContainer.findViewById(R.id.buttonReBuy);
        buttonReBuy.setOnClickListener(mainWindowContainer);

        buttonToOrderCenter.setText("查看交易记录");

        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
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

        textViewLeshua2Price = (TextView)mainWindowContainer.findViewById(R.id.textViewLeshua2Price);
        buttonBuyLeshua2 = (Button)mainWindowContainer.findViewById(R.id.buttonBuyLeshua2);

        // Both calls read views bound above, so they must stay after the findViewById calls.
        initView();
        initConfirmPay();
    }
}
