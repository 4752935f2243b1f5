/*
 * Shows the user's receiving account and a fee note, which initWindow fills from fields on the
 * shared device object. It looks up a fee item by fixed ids and falls back to a fixed default
 * message. When device.b_show_buy is set, it replaces the tip with an HTML note that adds
 * device.leshua2_privilege_rate and makes the tip clickable. Clicks go to mainWindowContainer, and
 * doClick maps the fee tip and change-account button ids to window states.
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

public class ReceiveMoneyInfo extends TabContent{

	private LinearLayout lly_receive_info;
	private Button buttonReceive;
	private TextView tv_account_name;//账户名
	private TextView tv_receive_account;//收款帐号
	private TextView tv_receive_style;//收款方式
	private TextView textViewNoReceiveTip;
	private TextView textViewFeeTip;
	private AppFeeItem appFeeItem =  null;
	public ReceiveMoneyInfo(Context activity, MainWindowContainer controller) {
		super(activity, controller,R.layout.receive_money_info);
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.tv_receive_fee_tip:
			mainWindowContainer.changeToWindowState(189, true);
			break;

		// Changing the account goes to state 172 for a logged-in user and to state 18 otherwise.
		case R.id.btn_change_account:
			if (device.userLogined) {
				mainWindowContainer.changeToWindowState(172,
						true);
			} else {
				mainWindowContainer.changeToWindowState(18, true);
			}
			break;
		}
	}

	@Override
	public void initWindow() {
		TopBar tb = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		tb.setTopBarClickListener(new ReceiveMoneyInfoTopBarListener(this));
		tv_account_name = (TextView)mainWindowContainer.findViewById(R.id.tv_receive_account_person);
		tv_account_name.setText(device.userName);
		tv_receive_account = (TextView)mainWindowContainer.findViewById(R.id.tv_receive_account_number);
		tv_receive_style = (TextView)mainWindowContainer.findViewById(R.id.tv_receive_account_style);
		textViewNoReceiveTip = (TextView)mainWindowContainer.findViewById(R.id.tv_receive_bindcard_tip);
		lly_receive_info = (LinearLayout)mainWindowContainer.findViewById(R.id.lly_receive_info);
		buttonReceive = (Button)mainWindowContainer.findViewById(R.id.btn_change_account);
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("43", String.valueOf(8));
		// A missing fee item is replaced by an empty one that carries a fixed notify message, so
		// the tip below still has text to show.
		if(appFeeItem == null) {
			appFeeItem = new AppFeeItem();
			appFeeItem.setNotify_msg("使用乐刷帐号收款，手续费率为0.78%");
		}
		textViewFeeTip = (TextView) mainWindowContainer.findViewById(R.id.tv_receive_fee_tip);
		textViewFeeTip.setText(appFeeItem.getNotify_msg());
		
		if(device.b_show_buy) {
			textViewFeeTip.setText(Html.fromHtml("收款费率说明：<br/>1、"+appFeeItem.getNotify_msg() +";<br/>2、若收款时选择乐刷2.5刷卡支付,手续费率降为"+device.leshua2_privilege_rate+",无额度限制,支持所有银行卡<font color=\"#268ce1\"><u>购买乐刷2.5></u></font>"));
			textViewFeeTip.setOnClickListener(mainWindowContainer);
		}
		buttonReceive.setOnClickListener(mainWindowContainer);
		lly_receive_info.setVisibility(View.VISIBLE);
		buttonReceive.setText("修改收款帐号");
		// Style "1" shows the account in full. Style "0" masks it: "1234567890123456" becomes
		// "123456******3456", the first six characters, six stars, then the last four. Any other
		// style leaves both fields unchanged.
		if("1".equals(device.receiveStyle)){
			tv_receive_account.setText(device.receiveAccount);
			tv_receive_style.setText("财付通");
		}else if("0".equals(device.receiveStyle)){
			String account = device.receiveAccount.substring(0, 6)+"******"+device.receiveAccount.substring(device.receiveAccount.length()-4, device.receiveAccount.length());
			tv_receive_account.setText(account);
			tv_receive_style.setText("银行卡");
		}
	}
}
