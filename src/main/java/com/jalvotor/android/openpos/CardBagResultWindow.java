/*
 * Shows the bank name, card type and card number text held on the shared device object, with a top
 * bar and one button. That button clears the container's tab stack and opens window 0. Its clicks
 * reach doClick through the container, which is set as the button's listener.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class CardBagResultWindow extends BaseWindow{

	public CardBagResultWindow(Context context, MainWindowContainer _mainWindowContainer) {
		super(context,_mainWindowContainer,R.layout.card_bag_pay_result);
	}

	private TopBar topBar;
	private TextView bankNameView;
	private TextView cardTypeView;
	private TextView cardNoView;
	private Button enterCardBagButton;
	
	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardBagResultTopBarListener(this));
		bankNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmBankName);
		cardTypeView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardTypeName);
		cardNoView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardNo);
		enterCardBagButton = (Button) mainWindowContainer.findViewById(R.id.buttonEnterMyCardBag);
		enterCardBagButton.setOnClickListener(mainWindowContainer);
		// The values are read once here, so later changes to the device fields show only after the
		// window is initialised again.
		fillCardInfo();
	}
	private void fillCardInfo()
	{
		bankNameView.setText(device.card_bank_name);
		cardTypeView.setText(device.card_type_name);
		cardNoView.setText(device.getCardShowIDText());
	}
	
	@Override
	public void doClick(int view_id) {
		switch (view_id) {
		case R.id.buttonEnterMyCardBag:
			enterCardBag();
			break;
		case R.id.buttonBuyLeshua2:
			mainWindowContainer.changeWindow(189, true);
			break;
		}
	}

	/**
	 * 进入卡包
	 */
	private void enterCardBag()
	{
		doCollectUserClickReoprt(31);
		mainWindowContainer.clearTabStack();
		mainWindowContainer.changeWindow(0, false);
	}

}
