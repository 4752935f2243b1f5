package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * Receives a '|'-separated String whose second part is a product name and uses it to set the products spinner.
 *
 */
class ProductNameHandler extends Handler {
	
	final TelephoneGameWindow owner;

	ProductNameHandler(TelephoneGameWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		final String results = (String)msg.obj;

		// split takes a regex, so the pipe is escaped. A message with no '|' leaves one element,
		// and s[1] then throws.
		String[] s = results.split("\\|");      
		final String goodsName = s[1];		        
		owner.gameNameText.setText(goodsName);

		// identify the product selected
		for (int i = 0; i < owner.gameProducts.size(); i++) {
			String name = owner.gameProducts.get(i).name;
			if (goodsName.equals(name)) {
				// force the spinner to update, which also activates the onItemSelected listener
				owner.gameSpinner.setSelection(i);
				break;
			}
		}
	}
}
