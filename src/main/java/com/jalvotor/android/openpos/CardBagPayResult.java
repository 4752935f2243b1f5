/*
 * Shows the result screen after binding a card to the card bag, with the bank name, card type and
 * card id text read from the shared device state. initWindow reports click code 28, wires the top
 * bar's back button, binds the three text views and the enter-card-bag button, and then fills the
 * text. The button sends its click to mainWindowContainer, and doClick dispatches on the view id.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class CardBagPayResult extends TabContent {
	private TextView textViewConfirmBankName;
	private TextView textViewConfirmCardTypeName;
	private TextView textViewConfirmCardNo;
	private Button buttonEnterMyCardBag;
	private TopBar topBar;

	public CardBagPayResult(Context context,
			MainWindowContainer mMainWindowContainer) {
		super(context, mMainWindowContainer, R.layout.cardbag_pay_result);
	}

	@Override
	public void initWindow() {
		// Uses the same click code 28 as the pay-result screen.
		this.doCollectUserClickReoprt(28);
		
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
				
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});

		textViewConfirmBankName = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_bank_name);
		textViewConfirmCardTypeName = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_card_type_name);
		textViewConfirmCardNo = (TextView) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_card_bankno);

		buttonEnterMyCardBag = (Button) mainWindowContainer
				.findViewById(R.id.cardpay_confirm_enter_my_card_bag);
		// The container is the listener, so the click comes back through doClick with this
		// button's id.
		buttonEnterMyCardBag.setOnClickListener(mainWindowContainer);
		initConfirmPay();
	}

	/**
	 * Only the card fields are shown; there are no order or amount fields on this screen.
	 */
	private void initConfirmPay() {
		textViewConfirmBankName.setText(device.card_bank_name);
		textViewConfirmCardTypeName.setText(device.card_type_name);
		textViewConfirmCardNo.setText(device.getCardShowIDText());
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.cardpay_confirm_enter_my_card_bag:
			this.doButtonEnterMyCardBag();
			break;
		case R.id.cardpay_confirm_pay_buy:
			mainWindowContainer.changeToWindowState(189, true);
			break;
		}
		
	}
	
	private void doButtonEnterMyCardBag() {
		this.doCollectUserClickReoprt(31);
		// Clears the saved windows from the first one onward before opening window state 0, so
		// going back does not return to this result screen.
		mainWindowContainer.clearAllByFirstSaveWindow();
		mainWindowContainer.changeToWindowState(0, false);
	}
}
