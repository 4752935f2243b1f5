/*
 * Turns a tap on a credit-card row into a selection. Outside edit mode and for a real item row, it
 * stores the tapped bean's full product_arg as the container's pending string, then navigates
 * back.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.HistoryAccountItemBean;

class CreditItemClickListener implements AdapterView.OnItemClickListener{
	final HistoryCreditWindow window;
	
	CreditItemClickListener(HistoryCreditWindow _w){
		window=_w;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(window.editMode){
			return;
		}
		
		// position 0 is the list header
		if(arg2<=0||arg2>window.accountItems.size()){
			return;
		}
		
		// Subtract one for the header row, so position 1 reads accountItems index 0.
		HistoryAccountItemBean bean=window.accountItems.get(arg2-1);
		window.mainWindowContainer.setPendingFlag(true);
		window.mainWindowContainer.setPendingString(bean.getproduct_arg());
		window.mainWindowContainer.handleBackKey();
	}
}
