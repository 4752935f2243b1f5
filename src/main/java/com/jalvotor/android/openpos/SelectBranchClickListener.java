/*
 * Opens the province and branch picker for the bank at activity.selectedIndex. It passes that
 * bank's code as "bv" and activity.appType as "device_index", and the result returns under request
 * code 2.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;

class SelectBranchClickListener implements View.OnClickListener {

	final PerfectBankInfoActivity activity;

	SelectBranchClickListener(
			PerfectBankInfoActivity paramPerfectBankInfoActivity) {
		activity = paramPerfectBankInfoActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Skips the picker when no codes are loaded or the index is past the end, for example
		// index 3 with three codes.
		if ((activity.bankCodes != null)
				&& (activity.selectedIndex < activity.bankCodes.length)) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("bv",
					activity.bankCodes[activity.selectedIndex]);
			b.putString("titleName", "选择发卡银行省份");
			b.putInt("device_index", activity.appType);

			intent.putExtras(b);
			intent.setClass(activity.currentActivity,
					SelectCardTransCardProvinceActivity.class);
	        activity.startActivityForResult(intent, 2);
		}

	}

}
