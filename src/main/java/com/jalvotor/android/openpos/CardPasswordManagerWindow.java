/*
 * Screen with two buttons that lead to payment-password flows. Both buttons report clicks to the
 * MainWindowContainer, which routes them back through doClick. Each branch sets the container's
 * static dsState and dtState before calling changeWindow, so the next window reads them as its
 * mode.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;

public class CardPasswordManagerWindow extends BaseWindow{

	private Button changePasswordButton;
	private Button findPasswordButton;
	
	public CardPasswordManagerWindow(Context context, MainWindowContainer mainWindowContainer) 
	{
		super(context, mainWindowContainer, R.layout.card_password_manager);
	}
	
	@Override
	public void initWindow()
	{
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardPasswordManagerClickListener(this));
		
		changePasswordButton = (Button) mainWindowContainer.findViewById(R.id.buttonMotifyPassword);
		// The container is the click listener; it passes the view id to doClick here.
		changePasswordButton.setOnClickListener(mainWindowContainer);
		
		findPasswordButton = (Button) mainWindowContainer.findViewById(R.id.buttonFindPassword);
		findPasswordButton.setOnClickListener(mainWindowContainer);
	}
	
	@Override
	public void doClick(int nId)
	{
		switch(nId)
		{
			case R.id.buttonMotifyPassword:
				onChangePassword();
				break;
			case R.id.buttonFindPassword:
				onFindPassword();
				break;
			default:
				break;
		}
	}
	
	private void onChangePassword()
	{
		MainWindowContainer.dsState = 2;	//修改支付密码
		MainWindowContainer.dtState = 1;	//卡包-首页
		
		// The states must be set before changeWindow, because the target window reads them from
		// the container's statics.
		mainWindowContainer.changeWindow(179, true);
	}
	
	private void onFindPassword()
	{
		MainWindowContainer.dsState = 1;	//重置支付密码
		MainWindowContainer.dtState = 2;	//详情页
		
		// A card is needed first only when both the bound and the not-bound bank lists are empty;
		// one card in either list goes straight to window 128.
		if(device.cardBagCardBankData.getBindBankList().size() == 0
				&& device.cardBagCardBankData.getNotBindBankList().size() == 0)	//没有种子卡，进先绑定种子卡，先判断普通卡
		{
			// tenpayCheckUsage and cardInputEnabled are set before the switch to window 131 so
			// that the next windows open in card-binding mode with input enabled.
			MainWindowContainer.tenpayCheckUsage = 1;	//绑定种子卡
			CardBagAddCardWindow.cardInputEnabled = true;
			mainWindowContainer.changeWindow(131, true);
		}
		else	//有种子卡，进卡包
		{
			mainWindowContainer.changeWindow(128, true);
		}
	}
}
