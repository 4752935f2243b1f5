/*
 * Shows the current user's receive-money settings: account name, fee note, receiving account and
 * receiving method, with a button to change the account. initWindow fills the views from the
 * shared device object and sends clicks to the container, which passes them back through doClick
 * to switch windows.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReceiveMoneyView extends BaseWindow
{
    private TextView accountNameView;
    private LinearLayout receiveInfoLayout;
    private Button receiveButton;
	private AppFeeItem feeItem;
    private TextView feeTipView;
    private TextView receiveAccountView;
    private TextView receiveStyleView;
    private TextView noReceiveTipView;
    
    public ReceiveMoneyView(Context context, MainWindowContainer mainwindowcontainer)
    {
        super(context, mainwindowcontainer, R.layout.receive_money_info);
    }

    @Override
	public void initWindow()
    {
        ((TopBar)mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new ReceiveMoneyTopBarListener(this));
        accountNameView = (TextView)mainWindowContainer.findViewById(R.id.tv_account_name);
        accountNameView.setText(device.userName);
        receiveAccountView = (TextView)mainWindowContainer.findViewById(R.id.tv_receive_account);
        receiveStyleView = (TextView)mainWindowContainer.findViewById(R.id.tv_receive_style);
        noReceiveTipView = (TextView)mainWindowContainer.findViewById(R.id.textViewNoReceiveTip);
        receiveInfoLayout = (LinearLayout)mainWindowContainer.findViewById(R.id.lly_receive_info);
        receiveButton = (Button)mainWindowContainer.findViewById(R.id.buttonReceive);
        // When this lookup returns null, a placeholder fee item with a fixed note is built below,
        // so later code can always call getNotify_msg.
        feeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("43", String.valueOf(8));
        if(feeItem == null)
        {
            feeItem = new AppFeeItem();
            feeItem.setNotify_msg("使用易付帐号收款，手续费率为0.78%");
        }
        feeTipView = (TextView)mainWindowContainer.findViewById(R.id.textViewFeeTip);
        feeTipView.setText(feeItem.getNotify_msg());
        // With b_show_buy set, the plain note is replaced by an HTML note that adds
        // device.leshua2_privilege_rate and an underlined coloured link, and only then is the note
        // made clickable.
        if(device.b_show_buy)
        {
            feeTipView.setText(Html.fromHtml((new StringBuilder("收款费率说明：<br/>1、")).append(feeItem.getNotify_msg()).append(";<br/>2、若收款时选择易付2.5刷卡支付,手续费率降为").append(device.leshua2_privilege_rate).append(",无额度限制,支持所有银行卡")
                    .append("<font color=\"#268ce1\"><u>购买易付2.5></u></font>").toString()));
            feeTipView.setOnClickListener(mainWindowContainer);
        }
        receiveButton.setOnClickListener(mainWindowContainer);
        receiveInfoLayout.setVisibility(View.VISIBLE);
        receiveButton.setText("修改收款帐号");
        // Style "1" shows the account unchanged, "0" masks it, and any other value leaves both
        // text views as laid out.
        if("1".equals(device.receiveStyle))
        {
            receiveAccountView.setText(device.receiveAccount);
            receiveStyleView.setText("财付通");
        } else
        if("0".equals(device.receiveStyle))
        {
            // Keeps the first six and last four characters, e.g. "1234567890123456" becomes
            // "123456******3456"; this needs at least six characters or substring throws.
            String s = (new StringBuilder(String.valueOf(device.receiveAccount.substring(0, 6)))).append("******").append(device.receiveAccount.substring(device.receiveAccount.length() - 4, device.receiveAccount.length())).toString();
            receiveAccountView.setText(s);
            receiveStyleView.setText("银行卡");
        }
    }

    @Override
	public void doClick(int i)
    {
        switch(i)
        {
        default:
            break;

        case R.id.buttonReceive:
            // The same button opens a different window depending on whether the user is logged in.
            if(device.userLogined)
            	mainWindowContainer.changeWindow(172, true);
            else
            	mainWindowContainer.changeWindow(18, true);
            break;

        case R.id.textViewFeeTip:
        	mainWindowContainer.changeWindow(189, true);
            break;
        }
    }
}
