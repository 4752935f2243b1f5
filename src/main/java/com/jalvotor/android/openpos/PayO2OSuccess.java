/*
 * Shows a short success screen for an O2O payment with the order id and paid amount, looking up
 * several view ids shared with the debit card result layout. initWindow resolves the views,
 * registers mainWindowContainer as listener on the two buttons, then fills the texts from device.
 * doClick switches on those button ids: one returns to saved window 0, the other opens order
 * details.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class PayO2OSuccess extends TabContent {

    private TextView textViewOrderId;

    private TextView textViewConfirmPayAmount;

    private Button buttonToOrderDetail;

    private Button buttonReBuy;

    public PayO2OSuccess(Context context, MainWindowContainer container) {
        super(context, container, R.layout.pay_o2o_success);
    }

    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.payOtoSuccessButtonToOrderDetail:
                doButtonToDetail();
                break;
            case R.id.payDebitCardPayResultButtonReBuy:
                doButtonReBuy();
                break;
        }

    }

    /**
     * 继续支付按钮
     */
    private void doButtonReBuy() {
        // Unlike the debit card screen, no follow-up window is opened; this only returns to saved
        // window 0.
        mainWindowContainer.backToGivenSaveWidow(0);
    }

    /**
     * 查看订单详情按钮
     */
    private void doButtonToDetail() {
        // The static fromType is assigned before the window change, so anything reading it during
        // that change already sees 1.
        OrderDetailWindow2.fromType = 1;
        mainWindowContainer.clearAllByFirstSaveWindow();
        mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_ORDER_DETAILS, false);

    }

    @Override
    public void initWindow() {
        doCollectUserClickReoprt(28);
        textViewOrderId = (TextView) mainWindowContainer.findViewById(R.id.payOtoSuccessTextViewOrderId);
        textViewConfirmPayAmount = (TextView) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTextViewPayAmount);

        buttonToOrderDetail = (Button)mainWindowContainer.findViewById(R.id.payOtoSuccessButtonToOrderDetail);
        TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.payCenterDebitCardPayResultTopBar);
        topbar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtn2Click() {


            }

            @Override
            public void rightBtn1Click() {

            }

            // The top bar's left button returns to saved window 0 instead of calling backButton,
            // the same target as the rebuy button.
            @Override
            public void leftBtnClick() {
                mainWindowContainer.backToGivenSaveWidow(0);
            }
        });

        buttonToOrderDetail.setOnClickListener(mainWindowContainer);

        buttonReBuy = (Button) mainWindowContainer.findViewById(R.id.payDebitCardPayResultButtonReBuy);
        buttonReBuy.setOnClickListener(mainWindowContainer);
         
        // Has to follow the lookups above, since initConfirmPay writes to textViewOrderId and
        // textViewConfirmPayAmount.
        initConfirmPay();
    }

    private void initConfirmPay() {
        textViewOrderId.setText("订单号："+device.leshuaPayOrderId);
        // The pay amount is shown as Util.amountToString output alone, without the yuan suffix.
        textViewConfirmPayAmount.setText(Util.amountToString(device.getPayAmount()));
    }
}
