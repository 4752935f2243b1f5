package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the tapped card into device.bankInfoItem. It then rejects credit cards or opens window
 * 174.
 */
class BankItemClickListener2 implements AdapterView.OnItemClickListener {
	final PerfectReceiveMoneyWindow window;

	BankItemClickListener2(
			PerfectReceiveMoneyWindow paramPerfectReceiveMoneyWindow) {
		window = paramPerfectReceiveMoneyWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			if (position >= 0
					|| position <= window.bankListView.getAdapter().getCount() - 1) {

				// The fields are copied before the type check, so a rejected credit card still
				// replaces bankInfoItem.
				window.device.bankInfoItem.bankName = ((BankCardItem) window.device.cardBagCardBankData
						.getItems().get(position)).bankName;
				window.device.bankInfoItem.bankCode = ((BankCardItem) window.device.cardBagCardBankData
						.getItems().get(position)).bankCode;
				window.device.bankInfoItem.cardSubtype = ((BankCardItem) window.device.cardBagCardBankData
						.getItems().get(position)).cardSubtype;
				window.device.bankInfoItem.cardId = ((BankCardItem) window.device.cardBagCardBankData
						.getItems().get(position)).cardId;
				int type = Integer
						.parseInt(((BankCardItem) window.device.cardBagCardBankData
								.getItems().get(position)).cardType);
				// cardType 2 shows the not-supported message and stays. A non-numeric cardType
				// throws into the empty catch, so nothing visible happens.
				if (2 == type) {
				
					CommonUtils.showMessage(window.mainWindowContainer, window.mainWindowContainer
							.getString(R.string.receive_no_support_credit_card));
				} else {
					window.mainWindowContainer.changeWindow(174, true);
				}
			}

		} catch (Exception e) {

		}

	}
}
