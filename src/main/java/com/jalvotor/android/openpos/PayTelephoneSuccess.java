/*
 * Shows the confirmation screen after a mobile top-up payment request has been submitted. The
 * constructor loads a table of mobile company names. initWindow then looks up the views, chooses a
 * status line by device.payType, routes the button clicks through the container, and ends with
 * initConfirmPay. initConfirmPay fills in the order id, the goods name, the amount and the company
 * from the shared device fields. doClick sends the user either to the order list or back to the
 * purchase window that matches the store application id.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class PayTelephoneSuccess extends TabContent {
    private TextView textViewConfirmMachOrderId;
    private TextView textViewConfirmGoodsName;
    private TextView textViewConfirmAmount;
    private TextView textViewConfirmPayAmount;
    private TextView textViewConfirmMobileNo;
    private TextView textViewLine;
    /**
     * Company names read with a 1-based index taken from the goods provider prefix, so company 1
     * is element 0.
     */
    private String[] seqShowMobileCompanyString;
    private Button buttonToOrderCenter;
    private Button buttonReBuy;
    
    public PayTelephoneSuccess(Context context, MainWindowContainer container) {
        super(context, container, 2130903311);
        // split takes a regex, so the pipe is escaped; a value such as "A|B|C" yields three names.
        seqShowMobileCompanyString = mainWindowContainer.getString(2131296613).split("\\|");
    }
    
    /**
     * Reports click code 31 first. It then keeps only the first saved window before opening the
     * order list, passing false to changeToWindowState where the re-buy path passes true.
     */
    private void doButtonToOrderCente() {
        doCollectUserClickReoprt(31);
        mainWindowContainer.clearAllByFirstSaveWindow();
        mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, false);
    }
    
    private void doButtonReBuy() {
        // Unwinds the saved windows before the switch, so a store id other than "4", "8" or "3"
        // ends on that unwound window with no new one opened.
        mainWindowContainer.backToGivenSaveWidow(0);
        String strStroeApplicationID = device.getStoreApplicationID();
        // each store application goes back to its own purchase window
        if(strStroeApplicationID.equals("4")) {
            mainWindowContainer.changeToWindowState(110, true);
        } else if(strStroeApplicationID.equals("8")) {
            mainWindowContainer.changeToWindowState(108, true);
        } else if(strStroeApplicationID.equals("3")) {
            if(!device.isTQBStore) {
                mainWindowContainer.changeToWindowState(109, true);
            } else {
                mainWindowContainer.changeToWindowState(111,true);
            }
        }
    }

    @Override
    public void doClick(int viewId) {
        switch(viewId) {
        case R.id.button_to_order_center:
            doButtonToOrderCente();
            break;
        case R.id.button_input_pay_again:
            doButtonReBuy();
            break;
        }
    }
    
    /**
     * nMobileCom starts at 1 so the first company name is shown whenever the provider string
     * cannot be parsed.
     */
    private void initConfirmPay() {
        int nMobileCom = 1;
        String strUnit = mainWindowContainer.getString(2131296319);
        textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
        String strMobileNo = device.getGoodsName();
        String strMoneyIndex = device.getGoodsProvider();
        try {
            // Length is measured in GBK bytes, where a Chinese character takes two, so 16 bytes
            // allows about 8 Chinese characters or 16 ASCII ones. An UnsupportedEncodingException
            // here also lands in the catch below.
            if(strMobileNo.getBytes("GBK").length > 16) {
                strMobileNo = Util.subStrWithChinese(strMobileNo, 0, 16);
            }
            // goods provider has the form "<mobile company index>_<amount>"
            String[] strs = strMoneyIndex.split("\\_");
            // Example: provider "2_50" gives amount "50" and company 2, which shows
            // seqShowMobileCompanyString[1].
            strMoneyIndex = strs[1];
            nMobileCom = Integer.valueOf(strs[0]);
        } catch (Exception e) {
            // Reached when there is no underscore, when the prefix is not a number, or when the
            // provider is null. The amount then comes from the pay amount string, and the company
            // index stays 1 because it is only assigned after strs[1] succeeds.
            strMoneyIndex = device.getPayAmountString();
        }
        textViewConfirmGoodsName.setText(strMobileNo);
        textViewConfirmAmount.setText(strMoneyIndex+strUnit);
        textViewConfirmPayAmount.setText(strMoneyIndex);
        textViewConfirmMobileNo.setText(seqShowMobileCompanyString[nMobileCom-1]);
    }

    @Override
    public void initWindow() {
        doCollectUserClickReoprt(28);
        textViewConfirmMachOrderId = (TextView)mainWindowContainer.findViewById(R.id.text_confirm_mach_order_id);
        textViewConfirmGoodsName = (TextView)mainWindowContainer.findViewById(R.id.text_confirm_goods_name);
        textViewConfirmAmount = (TextView)mainWindowContainer.findViewById(R.id.text_confirm_amount);
        textViewConfirmPayAmount = (TextView)mainWindowContainer.findViewById(R.id.edittext_pay_amount);
        textViewConfirmMobileNo = (TextView)mainWindowContainer.findViewById(R.id.text_mobile_com);
        buttonToOrderCenter = (Button)mainWindowContainer.findViewById(R.id.button_to_order_center);
        textViewLine = (TextView)mainWindowContainer.findViewById(R.id.textShowLine);
        // Pay types 3, 4 and 5 get the message pointing to transaction management. Every other
        // type gets the message about the incoming voice call.
        if(device.payType == 3
                || device.payType == 4
                || device.payType == 5) {
            textViewLine.setText("交易请求已经提交，您可以前往交易管理中查看交易结果。交易结果有一定的延时，请耐心等待。");
        } else {
            textViewLine.setText("请求支付已经提交，稍后95062或952132会拨打您的手机，请确认刷卡器已经拔出并根据语音提示完成支付");
        }
        buttonToOrderCenter.setText("查看交易记录");
        ((TopBar) mainWindowContainer.findViewById(R.id.rl_topbar))
		.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void rightBtn2Click() {

			}
		});
        // The container is the click listener, so presses come back through doClick with the view
        // id.
        buttonToOrderCenter.setOnClickListener(mainWindowContainer);
        buttonReBuy = (Button)mainWindowContainer.findViewById(R.id.button_input_pay_again);
        buttonReBuy.setOnClickListener(mainWindowContainer);
        // Must run after the view lookups above, because initConfirmPay writes into those
        // TextViews.
        initConfirmPay();
    }

}
