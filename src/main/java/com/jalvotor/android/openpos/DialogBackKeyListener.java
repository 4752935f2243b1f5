/*
 * Key listener that consumes the back key so a dialog is not closed by it; every other key returns
 * false and gets default handling.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

//对话框监听返回按钮监听器逻辑
class DialogBackKeyListener implements DialogInterface.OnKeyListener{
	final CardBagPayResultWindow owner;
	DialogBackKeyListener(CardBagPayResultWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 监听返回键，返回true表示消费掉，返回false表示还需要进一步处理
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
