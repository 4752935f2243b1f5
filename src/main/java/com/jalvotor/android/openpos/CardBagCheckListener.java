/*
 * Copies the readme checkbox state into CardInfoWindow2.readmeChecked, so that initWindow can
 * restore it when the window is rebuilt.
 */
package com.jalvotor.android.openpos;

import android.widget.CompoundButton;

class CardBagCheckListener implements CompoundButton.OnCheckedChangeListener {
	// 所在的类
	final CardInfoWindow2 outer;
	
	CardBagCheckListener(CardInfoWindow2 activity) {
		outer = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		outer.readmeChecked = isChecked;
	}

}
