/*
 * Delete-button click handler for one credit-card row. It passes the row's bean, captured when the
 * row was bound, to HistoryCreditWindow.confirmDelete, which opens the confirmation dialog.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;

import com.jalvotor.android.data.HistoryAccountItemBean;

class CreditAdapterDeleteListener implements View.OnClickListener{
	final HistoryCreditWindow.CreditCardAdapter adapter;
	final HistoryAccountItemBean bean;
	
	CreditAdapterDeleteListener(HistoryCreditWindow.CreditCardAdapter adapter,HistoryAccountItemBean bean){
		this.adapter=adapter;
		this.bean=bean;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.window.confirmDelete(bean);
	}	
}
