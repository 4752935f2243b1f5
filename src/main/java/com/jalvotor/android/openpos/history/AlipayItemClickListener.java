/*
 * Turns a tap on an Alipay account row into a selection. Outside edit mode, it stores the tapped
 * account as the container's pending string and navigates back.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;
import android.widget.AdapterView;

class AlipayItemClickListener implements AdapterView.OnItemClickListener{
	final HistoryAlipayWindow window;
	
	AlipayItemClickListener(HistoryAlipayWindow _w){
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
		
		// Position 1 maps to accounts index 0. For example, position 3 reads accounts.get(2).
		String account=window.accounts.get(arg2-1);
		window.mainWindowContainer.setPendingFlag(true);
		window.mainWindowContainer.setPendingString(account);
		window.mainWindowContainer.handleBackKey();
	}
}
