/*
 * Handles taps on CardBagWindow's bank card list. The tapped BankInfoItem goes on the shared
 * device, its index is recorded in lastSelectedIndex and bankSelection, and the card background is
 * reloaded.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class BankCardItemClickListener2 implements AdapterView.OnItemClickListener {
	final CardBagWindow owner;
	BankCardItemClickListener2(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		try {
			// Out-of-range positions and delete mode turn the tap into a no-op. Any exception
			// below is swallowed.
			if (position < 0 || position > owner.bankListView.getAdapter().getCount() - 1 || owner.deleteMode) {
				return;
			}

			BankInfoItem bankCardItem = (BankInfoItem) owner.bankListView.getAdapter().getItem(position);
			// 保存卡信息
			owner.device.bankInfoItem = bankCardItem;
			owner.lastSelectedIndex = position;
			owner.bankSelection = owner.lastSelectedIndex;
			// 加载银行背景
			owner.loadBankBackground(0);
		} catch (Exception e) {
			// 屏蔽异常
		}
	}
};
