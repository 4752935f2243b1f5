/*
 * Handles taps on TenpayHistoryWindow's list. When that window is not in edit mode and the
 * position is a real item, it stores the tapped bean's product_arg as the container's pending
 * string and goes back.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.HistoryAccountItemBean;

class LegacyCreditItemClickListener implements AdapterView.OnItemClickListener{
	final TenpayHistoryWindow window;
	
	LegacyCreditItemClickListener(TenpayHistoryWindow _w){
		window=_w;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(window.editMode){
			return;
		}
		
		// position 0 is the list header
		if(arg2<=0||arg2>window.accounts.size()){
			return;
		}
		
		// Position 1 is the first item after the header, so it reads accounts index 0.
		HistoryAccountItemBean bean=window.accounts.get(arg2-1);
		window.mainWindowContainer.setPendingFlag(true);
		window.mainWindowContainer.setPendingString(bean.getproduct_arg());
		window.mainWindowContainer.handleBackKey();
	}
}
