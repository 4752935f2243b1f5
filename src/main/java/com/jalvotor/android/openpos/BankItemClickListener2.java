/*
 * Handles a tap on the bound-bank list by copying the chosen card's name, abbreviation, card id
 * and record id into the shared device.bankInfoItem. It then either rejects the card or opens
 * window 174. Any exception is caught and ignored, so a failure partway leaves the fields copied
 * before it already overwritten.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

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

				window.device.bankInfoItem.bank_name = window.device.cardBagCardBankData.getBindBankList().get(position).bank_name;
				window.device.bankInfoItem.bank_abby = window.device.cardBagCardBankData.getBindBankList().get(position).bank_abby;
				window.device.bankInfoItem.card_id = window.device.cardBagCardBankData.getBindBankList().get(position).card_id;
				window.device.bankInfoItem.id = window.device.cardBagCardBankData.getBindBankList().get(position).id;
				int type = Integer
						.parseInt(window.device.cardBagCardBankData.getBindBankList().get(position).card_type);
				// A card_type of "2" shows the no-credit-card message and stays on this screen;
				// any other number goes on to window 174.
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
