/*
 * Click listener for a control inside a bank card row. It holds that row's card and position and
 * opens the unbind confirm dialog. BankCardUnbindResultHandler reads these three fields back when
 * the dialog answers.
 */
package com.jalvotor.android.openpos;

import android.view.View;

import com.jalvotor.android.widget.CommonChooseDialog;

class BankCardUnbindClickListener implements View.OnClickListener {

	final CardBagWindow.BankCardListAdapter adapter;
	final BankInfoItem bankCardItem;
	final int position;
	BankCardUnbindClickListener(CardBagWindow.BankCardListAdapter adapter, BankInfoItem bankCardItem, int position) {
		this.adapter = adapter;
		this.bankCardItem = bankCardItem;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CommonChooseDialog dl = new CommonChooseDialog(adapter.owner.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog,
				new BankCardUnbindResultHandler(this), "提示", "请确认解绑此银行卡", "取消", "确认", true);
		dl.show();
	}
}
