/*
 * Opens the generic item picker with the activity's bank names as a plain text list, no images and
 * a fixed title. Nothing happens when the name array is null or empty.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SelectBankClickListener implements View.OnClickListener {
	final PerfectBankInfoActivity activity;

	SelectBankClickListener(PerfectBankInfoActivity paramPerfectBankInfoActivity) {
		activity = paramPerfectBankInfoActivity;
	}

	@Override
	public void onClick(View paramView) {
		if ((activity.bankNames != null)
				&& (activity.bankNames.length != 0)) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putBoolean("flagShowImage", false);

			// The array is passed as it is, so the returned INDEX is a position in
			// activity.bankNames.
			b.putStringArray("dataArray", activity.bankNames);
			b.putString("titleName", "选择发卡银行");
			b.putIntArray("imageIdArray", null);

			intent.putExtras(b);
			intent.setClass(activity.currentActivity,
					SelectChooseItemActivity.class);
	        // The chosen bank comes back to the activity with request code REQUEST_SELECT_BANK.
	        activity.startActivityForResult(intent, activity.REQUEST_SELECT_BANK);

		}

	}

}
