/*
 * Shows the mobile number row while the watched switch is checked and hides it when unchecked. The
 * message layout gets the same input background in both states, so only the row's visibility
 * depends on the switch.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.view.View;
import android.widget.CompoundButton;

import com.jalvotor.android.openpos.R;

class OptionToggleListener implements CompoundButton.OnCheckedChangeListener {

	final CardTransferInfoWindow outter;
	OptionToggleListener(CardTransferInfoWindow a){
	    this.outter = a;	
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
		    this.outter.sendMessageLayout.setBackgroundResource(R.drawable.input_background);
		    this.outter.mobileLayout.setVisibility(View.VISIBLE);
		} else {
		    this.outter.sendMessageLayout.setBackgroundResource(R.drawable.input_background);
		    this.outter.mobileLayout.setVisibility(View.GONE);
		}
	}

}
