/*
 * Shows one phone-charge pre-order from device.userNetPreordainOrderItem and lets the user pay for
 * it or delete it. initWindow binds the views and sets mainWindowContainer as their click
 * listener, with doClick taking the view ids. It then calls initConfirmPay, which copies the
 * order's ids, amounts and goods fields into the shared device object and fills the labels. Paying
 * only switches window state; deleting asks for confirmation, starts a CommunicationThread and
 * handles its result in handleCommand. handleCommand also takes a query result (id 35), which
 * reloads device from a pipe-separated string and opens the net pre-order window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class TelephonePreOrderDetail extends TabContent {
    private Button buttonDeletePreOrder;
    private Button buttonDeletePreOrderLong;
    private Button buttonConfirmPay;
    private TextView textViewConfirmMachOrderId;
    private TextView textViewConfirmAmount;
    private TextView textViewConfirmMobileID;
    private TextView textViewConfirmGoodsDetail;
    private TextView textViewConfirmPayAmount;
    private TextView textViewConfirmOrderStatue;
    /**
     * Shown only for orders that are neither expired nor old; initConfirmPay hides it otherwise.
     */
    private LinearLayout linearLayoutNotExpried;

    public TelephonePreOrderDetail(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, 2130903375);
    }

    @Override
    public void doClick(int viewId) {
        // Both delete buttons open the same confirmation. buttonDeletePreOrderLong is the one made
        // visible for expired orders.
        switch (viewId) {
            case R.id.buttonConfirmPay:
                doConfirmPay();
                break;
            case R.id.buttonDeletePreOrder:
                doDeletePreOrder();
                break;
            case R.id.buttonDeletePreOrderLong:
                doDeletePreOrder();
                break;
        }
    }

    @Override
    public void initWindow() {
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }

            @Override
            public void rightBtn2Click() {
            }

        });

        textViewConfirmMachOrderId = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
        textViewConfirmAmount = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
        textViewConfirmMobileID = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMobileID);
        textViewConfirmGoodsDetail = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
        textViewConfirmPayAmount = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
        textViewConfirmOrderStatue = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmOrderStatue);
        buttonConfirmPay = (Button) mainWindowContainer.findViewById(R.id.buttonConfirmPay);
        buttonDeletePreOrder = (Button) mainWindowContainer.findViewById(R.id.buttonDeletePreOrder);
        // Clicks are not handled here; mainWindowContainer is the listener, and doClick takes the
        // view ids below.
        buttonDeletePreOrder.setOnClickListener(mainWindowContainer);
        buttonConfirmPay.setOnClickListener(mainWindowContainer);

        linearLayoutNotExpried = (LinearLayout) mainWindowContainer.findViewById(R.id.linearLayoutNotExpried);
        buttonDeletePreOrderLong = (Button) mainWindowContainer.findViewById(R.id.buttonDeletePreOrderLong);
        buttonDeletePreOrderLong.setOnClickListener(mainWindowContainer);

        // Runs last because it sets visibility and text on the views found above.
        initConfirmPay();
    }

    private void initConfirmPay() {
        String danwei = mainWindowContainer.getString(2131296319);
        UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
        // With no item set, nothing is shown and device is not touched.
        if (item != null) {
            if (item.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)) {
                buttonDeletePreOrderLong.setVisibility(View.VISIBLE);
                linearLayoutNotExpried.setVisibility(View.GONE);
                textViewConfirmOrderStatue.setTextColor(mainWindowContainer.getResources().getColor(2130838644));
                textViewConfirmOrderStatue.setText("已过期");
            } else {
                buttonDeletePreOrderLong.setVisibility(View.GONE);
                linearLayoutNotExpried.setVisibility(View.VISIBLE);
                textViewConfirmOrderStatue.setTextColor(mainWindowContainer.getResources().getColor(2130838631));
                textViewConfirmOrderStatue.setText(UserNetPreordainOrderItem.getStatus(item.step));
            }
            // Runs after the expiry branch, so an old order overrides it. Both button areas are
            // hidden and the status is set to closed, whatever the expired flag says.
            if (item.isOldOrder) {
                buttonDeletePreOrderLong.setVisibility(View.GONE);
                linearLayoutNotExpried.setVisibility(View.GONE);
                textViewConfirmOrderStatue.setTextColor(mainWindowContainer.getResources().getColor(2130838644));
                textViewConfirmOrderStatue.setText("已关闭");
            }

            // The id shown below is payOrderId for current orders but machOrderId for old ones.
            if (!item.isOldOrder) {
                device.leshuaPayOrderId = item.payOrderId;
            } else {
                device.leshuaPayOrderId = item.machOrderId;
            }
            device.machId = item.machId;

            device.machOrderId = item.machOrderId;
            device.setStoreApplicationID(item.storeApplicationID);
            device.setGoodsName(item.goodsName);
            device.setGoodsDetail(item.goodsDetail);
            device.setGoodsProvider(item.goodsProvider);
            textViewConfirmGoodsDetail.setText(item.goodsName);
            int amount = 0;
            int payAmount = 0;
            // One try covers all three parses. If amount fails, both amounts stay 0; if only
            // payWay fails, the amounts keep their parsed values. Either way nPayWay falls back to
            // 8.
            try {
                amount = Integer.parseInt(item.amount);
                payAmount = Integer.parseInt(item.payAmount);
                device.nPayWay = Integer.parseInt(item.payWay);
            } catch (Exception e) {
                device.nPayWay = 8;
            }
            // Clears any transfer amounts that handleQueryTenpayNetOrderCommand may have left on
            // the shared device.
            device.setTransferAmount(0);
            device.setTransferDeepAmount(0);
            device.setAmount(amount);
            device.setAmountString(Util.amountToString(amount));
            device.setPayAmount(payAmount);
            device.setPayAmountString(Util.amountToString(payAmount));
            textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
            int mobilepos = 1;
            String realAmount = "";
            try {
                // goodsProvider is "<position>_<amount>"
                String goodsProvider = item.goodsProvider;
                // For goodsProvider "2_50" this gives realAmount "50" and mobilepos 2. A null
                // value, a missing underscore or a non-numeric position goes to the catch, which
                // uses payAmount divided by 100 and position 1. With integer division, "5050"
                // gives "50".
                String[] goodsProviderList = goodsProvider.split("\\_");
                realAmount = goodsProviderList[1];
                mobilepos = Integer.valueOf(goodsProviderList[0]);
            } catch (Exception e) {
                try {
                    realAmount = String.valueOf((Integer.valueOf(item.payAmount)) / 100);
                } catch (Exception e2) {
                    // Uses the int parsed earlier, which is 0 if that parse failed too.
                    realAmount = String.valueOf(payAmount / 100);
                }
                mobilepos = 1;
            }

            // The resource text is split on "|" and mobilepos is 1-based, so position 2 selects
            // the second entry.
            String[] teleHoneChargePostions = mainWindowContainer.getString(2131296613).split("\\|");

            textViewConfirmMobileID.setText(teleHoneChargePostions[mobilepos - 1]);
            // Both labels show realAmount plus the unit suffix, not the separately parsed amount
            // and payAmount.
            textViewConfirmAmount.setText(realAmount + danwei);
            textViewConfirmPayAmount.setText(realAmount + danwei);
        }
    }

    private void doConfirmPay() {
        doCollectUserClickReoprt(36);
        device.payType = 0;
        device.bNeedCreateUserNetPreordainOrder = false;
        // When not logged in, 112 is recorded as the tab to forward to and state 18 is shown
        // first. A logged-in user goes straight to 112.
        if (!device.userLogined) {
            mainWindowContainer.setTabContentToFoward(112);
            mainWindowContainer.changeToWindowState(18, true);
        } else {
            mainWindowContainer.changeToWindowState(112, true);
        }
    }

    private void doDeletePreOrder() {
        CommonChooseDialog commonChooseDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903108,
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 starts the delete; any other message from the dialog does
                // nothing.
                if (msg.what == 1) {
                    UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
                    if (item != null) {
                        // The ids are written onto device just before the thread starts, because
                        // the thread is handed device. Here the order id is always payOrderId,
                        // unlike initConfirmPay, which uses machOrderId for old orders.
                        device.machId = item.machId;
                        device.leshuaPayOrderId = item.payOrderId;
                        device.machOrderId = item.machOrderId;
                        mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296428),
                                mainWindowContainer.getString(2131296429));
                        // Message id 63 is the id that handleCommand routes to
                        // handleDeleteUserNetPreordainOrderCommand.
                        new CommunicationThread(device, mainWindowContainer.handler, 63).start();
                    }
                }
            }

        },
        "确认", "", "确认删除该订单么？", "", "确认", "取消");
        commonChooseDialog.show();
    }

    @Override
    public void handleCommand(int msgId, int resultId) {
        // Ids other than these two are ignored.
        switch (msgId) {
            case 63:
                handleDeleteUserNetPreordainOrderCommand(resultId);
                break;
            case 35:
                handleQueryTenpayNetOrderCommand(resultId);
                break;
        }
    }

    private void handleDeleteUserNetPreordainOrderCommand(int resultId) {
        // resultId 0 means success; any other value shows a retry message and leaves the screen as
        // it is.
        if (resultId == 0) {
            CommonChooseDialog commonChooseDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109,
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // When the dialog reports back, this returns to saved window 0 and then opens
                    // the life order list.
                    mainWindowContainer.backToGivenSaveWidow(0);
                    mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, true);
                }

            },
            "提示", "删除订单成功！", mainWindowContainer.getResources().getString(2131296316), null);
            commonChooseDialog.show();
        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", "删除订单失败！请重试。");
        }
    }

    private void handleQueryTenpayNetOrderCommand(int resultId) {
        if (resultId == 0) {
            // A null result becomes an empty string so split does not throw. It then yields one
            // field and fails the length check.
            if (device.queryTenpayNetOrderResult == null) {
                device.queryTenpayNetOrderResult = "";
            }
            // shortNo|transactionId|goodsName|goodsDetail|goodsProvider|transAmount|amount|payAmount|createTime
            String[] orderInfos = device.queryTenpayNetOrderResult.split("\\|");
            // Checked before any device field is written, so a short result leaves device
            // unchanged.
            if (orderInfos.length < 9) {
                Util.alertInfoWithTip(mainWindowContainer, "", "查询订单失败！请重试。");
                return;
            }
            device.strTenapyNetOrderPayShortNo = orderInfos[0];
            device.strTenpayNetOrderPayTransactionID = orderInfos[1];
            device.setGoodsName(orderInfos[2]);
            device.setGoodsDetail(orderInfos[3]);
            device.setGoodsProvider(orderInfos[4]);
            int transferAmount = Integer.parseInt(orderInfos[5]);
            device.setTransferAmount(transferAmount);
            // The deep amount is ten times the transfer amount, e.g. 300 becomes 3000.
            device.setTransferDeepAmount(transferAmount * 10);
            int amount = Integer.parseInt(orderInfos[6]);
            device.setAmount(amount);
            device.setAmountString(Util.amountToString(amount));
            int payAmount = Integer.parseInt(orderInfos[7]);
            device.setPayAmount(payAmount);
            device.setPayAmountString(Util.amountToString(payAmount));
            device.strTenapyNetOrderCreateTime = orderInfos[8];
            // machId is cleared and the short number becomes machOrderId, replacing any ids
            // initConfirmPay set.
            device.machId = "";
            device.machOrderId = device.strTenapyNetOrderPayShortNo;
            // Hides the soft keyboard only when a focused view with a window token exists, since
            // hideSoftInputFromWindow needs that token.
            if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = ((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

            // Same routing as doConfirmPay, with WINDOWID_NET_PREORDAIN_ORDER as the target in
            // place of 112.
            if (!device.userLogined) {
                mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
                mainWindowContainer.changeToWindowState(18, true);
            } else {
                mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
            }
        } else {
            // Shows the error message and tip that the failed request left on device, joined with
            // no separator.
            Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }
}
