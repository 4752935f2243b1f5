/*
 * On a long press on a bank card row, opens a confirm dialog for unbinding that card. The dialog's
 * answer goes to a BankCardUnbindHandler, which carries the card and its position.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.widget.CommonChooseDialog;

class BankCardItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CardBagWindow owner;
	BankCardItemLongClickListener(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		final BankInfoItem bankCardItem = (BankInfoItem) owner.bankListView.getAdapter().getItem(position);

		CommonChooseDialog dl = new CommonChooseDialog(owner.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog,
				new BankCardUnbindHandler(this, bankCardItem, position), "提示", "请确认解绑此银行卡", "取消", "确认", true);
		dl.show();

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
};
