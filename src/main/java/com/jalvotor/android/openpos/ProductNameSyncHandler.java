/*
 * Takes a '|'-separated String from msg.obj, shows its second field in gameNameText and selects
 * the first gameProducts entry whose name equals it exactly; with no match the spinner keeps its
 * selection.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ProductNameSyncHandler extends Handler {
	
	final TelephoneGameWindow owner;

	ProductNameSyncHandler(TelephoneGameWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String results = (String)msg.obj;
		String[] s = results.split("\\|");        
		String goodsName = s[1];		        
		owner.gameNameText.setText(goodsName);
		for (int i = 0; i < owner.gameProducts.size(); i++) {
			String name = owner.gameProducts.get(i).name;				
			if (goodsName.equals(name)) {
				owner.gameSpinner.setSelection(i);
				break;
			}
		}		
	}
}
