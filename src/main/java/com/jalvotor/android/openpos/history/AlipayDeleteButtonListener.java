/*
 * Delete-button click handler for one Alipay list row. It passes that row's account string to the
 * owning window's confirmDelete, which opens a confirmation dialog.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;

class AlipayDeleteButtonListener implements View.OnClickListener{
	final HistoryAlipayWindow.AlipayAccountAdapter adapter;
	final String account;
	
	AlipayDeleteButtonListener(HistoryAlipayWindow.AlipayAccountAdapter adapter,String account){
		this.adapter=adapter;
		this.account=account;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.window.confirmDelete(account);
	}
}
