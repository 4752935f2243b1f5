/*
 * Top bar listener for the bank detail window. The first right button opens a dialog asking to
 * make this card the default payment card, and DefaultCardConfirmHandler handles the answer. The
 * left button acts as the back key, and the second right button does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BankTopBarListener implements TopBarClickListener {

	final CardBagBankDetailWindow owner;

	@Override
	public void rightBtn1Click() {
		owner.defaultDialog = new CommonChooseDialog(owner.mainWindowContainer,
				R.style.commonDialog, R.layout.common_choose_dialig,
				new DefaultCardConfirmHandler(this), "提示",
				"确定绑定此银行卡为默认支付？", "确定", "取消");
		owner.defaultDialog.show();
	}

	@Override
	public void rightBtn2Click() {
	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

	BankTopBarListener(CardBagBankDetailWindow cardBagBankDetailWindow) {
		super();
		owner = cardBagBankDetailWindow;
	}

}
