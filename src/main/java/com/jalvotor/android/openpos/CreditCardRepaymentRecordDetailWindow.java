/*
 * Shows one credit card repayment booking taken from the shared device object. It fills in the
 * order id, amount, status, booking date, masked card, bank, holder name and, when one is present,
 * the signature image. initWindow must find every view before fillRecordData runs, because that
 * method writes into them. The chosen order id is also stored back on the device object as
 * leshuaPayOrderId.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class CreditCardRepaymentRecordDetailWindow extends BaseWindow {

    private TextView orderIdView, repaymentDateView, amountView, statusView, bankNameView,
            cardNoView, cardNameView;

    /**
     * Signature row, shown only when the device holds a signature bitmap.
     */
    private RelativeLayout signLayout;
    private ImageView signImageView;


    public CreditCardRepaymentRecordDetailWindow(final Context context,
                                                 final MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer,
                R.layout.credit_card_repayment_record_detail);
    }

    @Override
    public void initWindow() {
        signLayout=(RelativeLayout)mainWindowContainer.findViewById(R.id.relayoutSign);
        signImageView=(ImageView)mainWindowContainer.findViewById(R.id.ivSignature);
        ((TopBar) mainWindowContainer.findViewById(R.id.topBar))
                .setTopBarClickListener(new RecordDetailTopBarListener(this));
        orderIdView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
        repaymentDateView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentDate);
        amountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentAmount);
        statusView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentStatue);
        bankNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentBankName);
        cardNoView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentCardNo);
        cardNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentCardName);

        fillRecordData();
    }

    private void fillRecordData() {
        mainWindowContainer.getString(R.string.yuan_text);
        UserNetPreordainOrderItem preordainOrderItem = this.device.userNetPreordainOrderItem;
        // With no record, every view keeps its layout default. The amount is in cents and is shown
        // in yuan with its cents: "12345" shows 123.45.
        if (preordainOrderItem != null) {
            // 获取订单号
            if (preordainOrderItem.isOldOrder) {
                // When isOldOrder is set, the machine order id is used; otherwise the pay order id
                // is used. The chosen id is also stored on the shared device object.
                this.device.leshuaPayOrderId = preordainOrderItem.machOrderId;
            } else {
                this.device.leshuaPayOrderId = preordainOrderItem.payOrderId;
            }

            // 显示订单号
            orderIdView.setText(this.device.leshuaPayOrderId);

            // 显示还款金额
            amountView.setText(CommonUtils.formatFenAsYuan(Integer.parseInt(preordainOrderItem.amount)));

            // 显示预约状态
            statusView.setText(UserNetPreordainOrderItem.getStatus(preordainOrderItem.step));

            // 显示银行卡信息
            String bankCode = "";
            // These defaults stay empty when product_args is null or empty, so the bank, card and
            // name views are cleared.
            String bankNameStr = "";
            String cardNoStr = "";
            String cardNameStr = "";

            if (preordainOrderItem.product_args != null
                    && !"".equals(preordainOrderItem.product_args)) {
                try {
                    // product_args is split on underscores. Part 0 is the card number, part 1 the
                    // bank name and part 3 the holder name; part 2 is not used. For
                    // "1234567890_Bank_x_Holder" the card shows as "**** **** **** 7890".
                    String[] bankCardInfo = preordainOrderItem.product_args
                            .split("\\_");// 用正则
                    bankCode = bankCardInfo[0];
                    cardNoStr = bankCode;
                    // A card number of four characters or fewer is shown whole after the mask.
                    if (bankCode.length() > 4) {
                        cardNoStr = bankCode.substring(bankCode.length() - 4,
                                bankCode.length());
                    }
                    cardNoStr = "**** **** **** " + cardNoStr;
                    bankNameStr = bankCardInfo[1];
                    // With fewer than four parts this index throws and the catch ignores it, but
                    // values set earlier stay. For example, "1234567890_Bank" shows the masked
                    // card and the bank with an empty name.
                    cardNameStr = bankCardInfo[3];

                } catch (Exception e) {

                }
            }
            bankNameView.setText(bankNameStr);
            // 显示预约还款日期
            repaymentDateView.setText(preordainOrderItem.deliveryTime);
            // 显示卡后四位
            cardNoView.setText(cardNoStr);

            // 显示持卡人姓名
            cardNameView.setText(cardNameStr);

            // Visibility is set on every fill, so the row is hidden whenever graphSign is null.
            if(this.device.graphSign!=null){
                signLayout.setVisibility(View.VISIBLE);
                signImageView.setImageBitmap(device.graphSign);
            }
            else{
                signLayout.setVisibility(View.GONE);
            }

        }
    }
}
