/*
 * Delete-button click handler for one row of TenpayHistoryWindow's adapter. It passes the bean
 * bound at construction to that window's confirmDelete through the adapter's window field.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;

import com.jalvotor.android.data.HistoryAccountItemBean;

class LegacyCreditAdapterDeleteListener implements View.OnClickListener{
	final TenpayHistoryWindow.TenpayHistoryAdapter adapter;
	final HistoryAccountItemBean bean;
	
	LegacyCreditAdapterDeleteListener(TenpayHistoryWindow.TenpayHistoryAdapter adapter,HistoryAccountItemBean bean){
		this.adapter=adapter;
		this.bean=bean;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.window.confirmDelete(bean);
	}
}
