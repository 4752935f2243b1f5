/*
 * Shows one telephone pre-order taken from device.userNetPreordainOrderItem and lets the user pay
 * for it or delete it. initWindow binds the views and then calls fillPreOrderDetail, which fills
 * the labels and copies the order's ids, goods fields and amounts into the shared device state
 * that later windows and commands read. Paying opens window 112, going through window 18 with 112
 * pending when no user is logged in. Deleting opens a confirm dialog whose handler starts command
 * 63, and handleCommand sends that result to onDeleteResult. Command 35 goes to
 * applyTenpayQueryResult, which parses a pipe-separated reply into device.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class TelephonePreOrderDetailWindow extends BaseWindow {

    private Button payButton;
    private Button deletePreOrderButton;
    /**
     * Shown instead of notExpiredLayout when the order has expired; both are hidden for old
     * orders.
     */
    private Button deletePreOrderLongButton;
    private LinearLayout notExpiredLayout;

    private TextView machOrderIdText;
    private TextView amountText;
    private TextView mobileIdText;
    private TextView goodsDetailText;
    private TextView payAmountText;
    private TextView orderStatusText;

    public TelephonePreOrderDetailWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.telephone_pre_order_detail);
    }

    @Override
    public void initWindow() {
        // 标题
        TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topbar.setTopBarClickListener(new PreOrderDetailTopBarListener(this));

        machOrderIdText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
        amountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
        mobileIdText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMobileID);
        goodsDetailText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);

        payAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
        orderStatusText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmOrderStatue);

        payButton = (Button) mainWindowContainer.findViewById(R.id.buttonConfirmPay);
        deletePreOrderButton = (Button) mainWindowContainer.findViewById(R.id.buttonDeletePreOrder);
        deletePreOrderButton.setOnClickListener(mainWindowContainer);

        payButton.setOnClickListener(mainWindowContainer);

        notExpiredLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.linearLayoutNotExpried);
        deletePreOrderLongButton = (Button) mainWindowContainer.findViewById(R.id.buttonDeletePreOrderLong);
        deletePreOrderLongButton.setOnClickListener(mainWindowContainer);

        // Must run after every lookup above, since it writes to the buttons, layout and labels.
        fillPreOrderDetail();
    }

    @Override
    public void handleCommand(int nCmd, int nResult) {
        // Commands other than 35 and 63 are ignored.
        switch (nCmd) {
            case 35:
                applyTenpayQueryResult(nResult);
                break;

            case 63:
                onDeleteResult(nResult);
                break;
        }
    }

    @Override
    public void doClick(int id) {
        switch (id) {
            // Both delete buttons open the same confirmation; only their visibility differs with
            // the order's state.
            case R.id.buttonDeletePreOrder:
                showDeleteConfirm();
                break;

            case R.id.buttonDeletePreOrderLong:
                showDeleteConfirm();
                break;

            case R.id.buttonConfirmPay:
                onConfirmPay();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when no order is selected, which leaves the views and device state as they
     * were. Otherwise it sets the status views, copies the order into device, and takes the
     * operator and face value from goodsProvider.
     */
    private void fillPreOrderDetail() {
        String strYuan = mainWindowContainer.getString(R.string.yuan_text);
        String strCompanyAmount = null;
        // Operator number used when goodsProvider cannot be parsed; 1 selects the first entry of
        // the operator list below.
        int nCompanyID = 1;

        UserNetPreordainOrderItem preOrder = device.userNetPreordainOrderItem;

        if (preOrder != null) {
            if (preOrder.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)) {
                deletePreOrderLongButton.setVisibility(View.VISIBLE);
                notExpiredLayout.setVisibility(View.GONE);
                orderStatusText.setTextColor(mainWindowContainer.getResources().getColor(R.color.order_expired));
                orderStatusText.setText("已过期");
            } else {
                deletePreOrderLongButton.setVisibility(View.GONE);
                notExpiredLayout.setVisibility(View.VISIBLE);
                orderStatusText.setTextColor(mainWindowContainer.getResources().getColor(R.color.orange));
                orderStatusText.setText(UserNetPreordainOrderItem.getStatus(preOrder.step));
            }

            // Runs after the expiry branch so an old order overrides it: both action areas are
            // hidden whatever the expiry state, and the status shows the closed text in the
            // expired color.
            if (preOrder.isOldOrder) {
                deletePreOrderLongButton.setVisibility(View.GONE);
                notExpiredLayout.setVisibility(View.GONE);
                orderStatusText.setTextColor(mainWindowContainer.getResources().getColor(R.color.order_expired));
                orderStatusText.setText("已关闭");
            }

            // Old orders use machOrderId and newer ones payOrderId; the chosen id is also the one
            // shown in the order-number label below.
            if (!preOrder.isOldOrder) {
                device.leshuaPayOrderId = preOrder.payOrderId;
            } else {
                device.leshuaPayOrderId = preOrder.machOrderId;
            }
            device.machId = preOrder.machId;
            device.machOrderId = preOrder.machOrderId;
            device.setStoreApplicationID(preOrder.storeApplicationID);
            device.setGoodsName(preOrder.goodsName);
            device.setGoodsDetail(preOrder.goodsDetail);
            device.setGoodsProvider(preOrder.goodsProvider);
            goodsDetailText.setText(preOrder.goodsName);

            int amount = 0;
            int payAmount = 0;
            // The three parses run in order and the first failure skips the rest. For example, a
            // non-numeric payAmount leaves payAmount at 0 and sets pay way 8, while amount keeps
            // its parsed value.
            try {
                amount = Integer.parseInt(preOrder.amount);
                payAmount = Integer.parseInt(preOrder.payAmount);
                device.nPayWay = Integer.parseInt(preOrder.payWay);
            } catch (Exception e) {
                device.nPayWay = 8;
            }
            // Resets the transfer amounts in the shared device state, which otherwise keeps values
            // set elsewhere, such as by the Tenpay input window.
            device.setTransferAmount(0);
            device.setTransferDeepAmount(0);

            // 设置金额
            device.setAmount(amount);
            device.setAmountString(CommonUtils.formatFenAsYuan(amount));
            device.setPayAmount(payAmount);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));

            machOrderIdText.setText(device.leshuaPayOrderId);

            // goodsProvider is read as operatorNumber_faceValue, so "2_50" gives operator 2 and
            // face value "50". Without an underscore, providers[1] throws and the fallback takes
            // payAmount divided by 100 with integer division ("5050" gives "50"), leaving
            // nCompanyID at 1. If only the operator part is non-numeric, the fallback replaces the
            // face value already taken from the string.
            try {
                String[] providers = preOrder.goodsProvider.split("\\_");
                strCompanyAmount = providers[1];
                nCompanyID = Integer.valueOf(providers[0]);
            } catch (Exception e) {
                try {
                    strCompanyAmount = String.valueOf(Integer.valueOf(preOrder.payAmount).intValue() / 100);
                } catch (Exception e2) {
                    strCompanyAmount = String.valueOf(payAmount / 100);
                }
            }
            // nCompanyID is 1-based: 2 selects the second entry of the pipe-separated operator
            // list, and a number beyond the list's size throws.
            String[] goodsProviders = mainWindowContainer.getString(R.string.mobile_company_string).split("\\|");
            mobileIdText.setText(goodsProviders[nCompanyID - 1]);

            // Both amount labels show the same face value plus the yuan suffix, not the parsed
            // amount and payAmount.
            amountText.setText(strCompanyAmount + strYuan);
            payAmountText.setText(strCompanyAmount + strYuan);
        }
    }

    /**
     * Clears the create-order flag, since this order already exists, then opens window 112, going
     * through window 18 with 112 pending when no user is logged in.
     */
    private void onConfirmPay() {
        doCollectUserClickReoprt(36);
        device.payType = 0;
        device.bNeedCreateUserNetPreordainOrder = false;

        if (!device.userLogined) {
            mainWindowContainer.setPendingWindow(112);
            mainWindowContainer.changeWindow(18, true);
        } else {
            mainWindowContainer.changeWindow(112, true);
        }
    }

    /**
     * On success, expects at least nine pipe-separated fields in this order: short order number,
     * transaction id, goods name, goods detail, goods provider, transfer amount, amount, pay
     * amount and creation time. A null reply is treated as empty, which splits into one field and
     * shows the failure dialog.
     */
    private void applyTenpayQueryResult(int nResult) {
        if (0 == nResult) {
            if (device.queryTenpayNetOrderResult == null) {
                device.queryTenpayNetOrderResult = "";
            }
            String[] strData = device.queryTenpayNetOrderResult.split("\\|");
            if (strData.length < 9) {
                CommonUtils.showCommonDialog(mainWindowContainer, "", "查询订单失败！请重试。");
                return;
            }
            device.strTenapyNetOrderPayShortNo = strData[0];
            device.strTenpayNetOrderPayTransactionID = strData[1];
            device.setGoodsName(strData[2]);
            device.setGoodsDetail(strData[3]);
            device.setGoodsProvider(strData[4]);

            int nPayWayAmount = Integer.parseInt(strData[5]);
            device.setTransferAmount(nPayWayAmount);
            // The deep amount is ten times the transfer amount, e.g. 4925 gives 49250.
            device.setTransferDeepAmount(nPayWayAmount * 10);

            int nAmount = Integer.parseInt(strData[6]);
            device.setAmount(nAmount);
            device.setAmountString(CommonUtils.formatFenAsYuan(nAmount));

            int nPayAmount = Integer.parseInt(strData[7]);
            device.setPayAmount(nPayAmount);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(nPayAmount));

            device.strTenapyNetOrderCreateTime = strData[8];
            // Clears machId and reuses the short order number as machOrderId for the next window.
            device.machId = "";
            device.machOrderId = device.strTenapyNetOrderPayShortNo;

            // hiden keyboard
            if (mainWindowContainer.getCurrentFocus() != null
                    && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mainWindowContainer
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Same login detour as onConfirmPay, but toward the net pre-order window.
            if (!device.userLogined) {
                mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
                mainWindowContainer.changeWindow(18, true);
            } else {
                mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
            }
        } else {
            // On failure, shows the error message and tip that the command left in device, and
            // stays on this window.
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    /**
     * PreOrderDeleteHandler2 gets the dialog's answer and starts the delete only for message code
     * 1.
     */
    private void showDeleteConfirm() {
        PreOrderDeleteHandler2 deleteHandler = new PreOrderDeleteHandler2(this);
        CommonChooseDialog deleteConfirmDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                R.layout.choose_dialig_with_title, deleteHandler, "确认", "", "确认删除该订单么？", "", "确认", "取消");
        deleteConfirmDialog.show();
    }

    /**
     * On success, shows a one-button dialog whose handler, PreOrderDeleteResultHandler, goes back
     * to the order list. Any non-zero result shows a retry message and stays here.
     */
    private void onDeleteResult(int nResult) {
        if (nResult == 0) {
            PreOrderDeleteResultHandler deleteResultHandler = new PreOrderDeleteResultHandler(this);
            CommonChooseDialog deleteConfirmDialog = new CommonChooseDialog(mainWindowContainer,
                    R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, deleteResultHandler, "提示",
                    "删除订单成功！", mainWindowContainer.getResources().getString(R.string.ok_text), null);
            deleteConfirmDialog.show();
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", "删除订单失败！请重试。");
        }
    }
}
