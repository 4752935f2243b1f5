/*
 * Background thread that queries the app fee rate, parses the JSON reply into a
 * QueryAppFeeResultBean, and stores it on the device only when the result status is 0. A null
 * device, a null reply or a non-zero status leaves the stored bean unchanged.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.data.QueryAppFeeResultBean;
import com.jalvotor.android.phone.ResultModel;

class QueryAppFeeThread extends Thread {
	final MainWindowContainer owner;
	QueryAppFeeThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		if (owner.device != null) {
			ResultModel queryAppFeeResultModel = owner.device.queryAppFeeRate();
			if (queryAppFeeResultModel != null) {							
				queryAppFeeResultModel.phraseJsonString(QueryAppFeeResultBean.class);
				if (queryAppFeeResultModel.getResultStatus() == 0) {
					QueryAppFeeResultBean queryAppFeeResultBean = (QueryAppFeeResultBean)queryAppFeeResultModel.getObject();
					owner.device.setQueryAppFeeResultBean(queryAppFeeResultBean);
				}
			}
		}
	}
}
