/*
 * Handles a tap on a card in the bind-card list. It stores the tapped BankInfoItem on the shared
 * device and presets CardBagAddCardWindow's static fields from it. It then sets the
 * is_from_history_card preference to true and switches to window 131.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class BankItemClickListener implements AdapterView.OnItemClickListener {

	final CardBagBindCardWindow owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (position >= 0
					|| position <= owner.bankListView.getAdapter().getCount() - 1) {
				owner.device.bankInfoItem = (BankInfoItem) owner.bankListView
						.getAdapter().getItem(position);
				// Saved so that CardBagBindCardWindow.initWindow can scroll back to this row on
				// the next visit.
				owner.selectedIndex = position;
				CardBagAddCardWindow.cardInputEnabled = false;
				CardBagAddCardWindow.presetBankCode = owner.device.bankInfoItem.bank_abby;
				CardBagAddCardWindow.presetCardNo = owner.device.bankInfoItem.card_id;
				// card_type must be a decimal integer string. Otherwise parseInt throws, the catch
				// below swallows the exception, and the window is not changed, although the fields
				// above are already set.
				CardBagAddCardWindow.presetCardType = Integer
						.parseInt(owner.device.bankInfoItem.card_type);
				UserInfoPreferences.putBoolean2("is_from_history_card", true,
						owner.mainWindowContainer);
				owner.mainWindowContainer.changeWindow(131, true);
			}
		} catch (Exception localException) {
		}
	}

	BankItemClickListener(CardBagBindCardWindow cardBagBindCardWindow) {
		super();
		owner = cardBagBindCardWindow;
	}

}
