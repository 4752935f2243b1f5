/*
 * Top-bar handler for PerfectBankInfoActivity: the left button hands back an empty selection and
 * closes the activity, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PerfectBankInfoActivityTopBarListener implements TopBarClickListener {
	final PerfectBankInfoActivity activity;

	PerfectBankInfoActivityTopBarListener(
			PerfectBankInfoActivity paramPerfectBankInfoActivity) {
		activity = paramPerfectBankInfoActivity;
	}

	@Override
	public void leftBtnClick() {
		// Finishes with Activity.RESULT_OK and INDEX -1. A caller
		// that tests INDEX >= 0 reads this as no selection.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("INDEX", -1);
		intent.putExtras(b);
		// setResult runs before finish so that the result goes back together with the close.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.currentActivity.finish();

	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {
	}

}
