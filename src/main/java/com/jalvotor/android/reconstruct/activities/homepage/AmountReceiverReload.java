/*
 * Reloads the activity's web view whenever a balance change is reported, after logging the
 * previous balance as the received amount.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.util.AppLog;

class AmountReceiverReload implements BalanceListener<Integer>{

	@Override
	public void onBalanceChanged(Integer preBalance, Integer currBalance) {
		AppLog.debug(activity.logTag, "receive amount="+preBalance);
		// Skips the reload while the activity has no web view.
		if(activity.webView != null){
			activity.webView.reload();
		}
	}
	
	final CommonWebViewActivity activity;

	AmountReceiverReload(CommonWebViewActivity activity) {
		this.activity = activity;
	}
}
