/*
 * Top bar handler for the branch selection activity. The left button and the first right button
 * both close the activity with RESULT_CANCELED and an empty extras bundle, so the caller receives
 * no branch choice. The second right button does nothing.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BranchBarListener implements TopBarClickListener {

	final SelectCardTransCardBranchActivity outter;
	BranchBarListener(SelectCardTransCardBranchActivity a){
	    this.outter = a;
	}
	
	@Override
	public void leftBtnClick() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		this.outter.setResult(Activity.RESULT_CANCELED, intent);

		this.outter.activity.finish();
	}

	@Override
	public void rightBtn1Click() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		this.outter.setResult(Activity.RESULT_CANCELED, intent);

		this.outter.activity.finish();
	}

	@Override
	public void rightBtn2Click() {
	}

}
