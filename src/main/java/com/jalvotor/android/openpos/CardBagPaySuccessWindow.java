/*
 * Fills the card-bag payment success screen from shared device state: order id, goods name limited
 * to 22 GBK bytes, goods detail, amount, fee and paid amount. It also fills an optional
 * buy-Leshua2 section. When the "is_card_bag_set" preference is false, it first shows a one-button
 * prompt to set a card-bag payment password, whose handler is ClearSessionHandler. The
 * application-center button and the top bar's left button both end the activity with RESULT_OK.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class CardBagPaySuccessWindow extends BaseWindow {
    private TextView orderIdView;
    private TextView goodsNameView;
    private TextView goodsDetailView;
    private TextView amountView;
    private TextView feeAmountView;
    private TextView payAmountView;
    private TopBar topBar;
    private Button applicationCenterButton;
    private TextView leshua2PriceView;
    private Button buyLeshua2Button;
    private String logTag = "CardBagPaySuccess";

    public CardBagPaySuccessWindow(Context context, MainWindowContainer window) {
        super(context, window, R.layout.card_bag_pay_success);
    }

    @Override
    public void initWindow() {
        // Records click report 28 each time the window is initialised.
        doCollectUserClickReoprt(28);
        // The prompt is shown before the views are bound, and fillOrderDetails still runs behind
        // it.
        if(!UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer))
        {
            // show hint window for setting cardpay pwd
            dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                    R.layout.common_choose_dialog_with_one_button, new ClearSessionHandler(this), "提示",
                    "为了您的支付安全，请设置卡包的支付密码");
            dialog.show();
            // The key listener swallows back presses, so back cannot close the prompt.
            dialog.setOnKeyListener(new DialogBackKeyListener2(this));
        }
        orderIdView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
        goodsNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
        goodsDetailView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
        amountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
        feeAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
        payAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
        applicationCenterButton = (Button) mainWindowContainer.findViewById(R.id.buttonToApplicationCenter);
        applicationCenterButton.setOnClickListener(mainWindowContainer);
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new PaySuccessTopBarListener(this));
        leshua2PriceView=(TextView) mainWindowContainer.findViewById(R.id.textViewLeshua2Price);
        buyLeshua2Button=(Button) mainWindowContainer.findViewById(R.id.buttonBuyLeshua2);
        fillOrderDetails();
    }

    private void fillOrderDetails() {
        String yuan = mainWindowContainer.getString(R.string.yuan_text);
        orderIdView.setText(device.leshuaPayOrderId);
        String goodsName = device.getGoodsName();
        // Stays 0 if the name is empty or GBK encoding throws, which leaves the name untruncated.
        int nameLength = 0;
        try {
            if (!TextUtils.isEmpty(goodsName)) {
                nameLength = goodsName.getBytes("GBK").length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String goodsNameShow = goodsName;
        // GBK uses 1 byte per ASCII character and 2 per Chinese character, so 12 Chinese
        // characters (24 bytes) are cut, while 22 ASCII characters pass unchanged.
        if (nameLength > 22) {
            goodsNameShow = CommonUtils.substringByGbkBytes(goodsName, 0, 22);
        }
        goodsNameView.setText(goodsNameShow);
        String goodsDetail = device.getGoodsDetail();
        goodsDetailView.setText(goodsDetail);
        amountView.setText(device.getAmountString() + yuan);
        // The fee is getPayAmount minus getAmount: 10150 and 10000 pass 150 to formatFenAsYuan.
        feeAmountView.setText(CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + yuan);
        payAmountView.setText(device.getPayAmountString());
        // leshua2Price is parsed as HTML, so markup in it is rendered.
        leshua2PriceView.setText(Html.fromHtml(device.leshua2Price));
        buyLeshua2Button.setOnClickListener(mainWindowContainer);
        LinearLayout linearBuyLeshua2=(LinearLayout) mainWindowContainer.findViewById(R.id.linearBuyLeshua2);
        TextView textViewLeshua2Tip=(TextView) mainWindowContainer.findViewById(R.id.textViewLeshua2Tip);
        // Shown only when b_show_buy is true; otherwise the section keeps the layout's visibility.
        if(device.b_show_buy){
            linearBuyLeshua2.setVisibility(View.VISIBLE);
            textViewLeshua2Tip.setText(device.leshua2FeeTip);
        }
    }

    @Override
    public void doClick(int id) {
        AppLog.debug(logTag, " on Clicking");
        switch (id) {
        case R.id.buttonToApplicationCenter:
            // Returns RESULT_OK to the caller of this activity and closes it.
            mainWindowContainer.setResult(Activity.RESULT_OK);
            mainWindowContainer.finish();
            break;
        case R.id.buttonBuyLeshua2:
            mainWindowContainer.changeWindow(189, true);
            break;
        }

    }

    @Override
    public void handleCommand(int command, int msg) {
        
    }
}
