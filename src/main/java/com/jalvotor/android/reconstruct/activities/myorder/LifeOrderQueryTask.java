/*
 * Background query of the current user's life orders from the fragment's device. onPreExecute
 * shows the fragment's loading view. doInBackground stores the device's raw reply in result.
 * onPostExecute then passes result to parseLifeOrders and hides loading.
 */
package com.jalvotor.android.reconstruct.activities.myorder;

import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class LifeOrderQueryTask extends AsyncTask {
	final LifeOrderListFragment fragment;
	byte[] result;
	
	LifeOrderQueryTask(LifeOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		fragment.showLoading();
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		String userName = UserInfoPreferences.getString("user_name", fragment.getActivity());
		// SimpleDateFormat reads only letters as fields, so 23:59:59 is printed literally after
		// today's date, making the end bound the last second of today.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		String endTime = format.format(Calendar.getInstance().getTime());
		// The range starts at the epoch string and ends at the end of today, with the fragment's
		// pageSize of 6 as the last argument.
		result = fragment.device.queryAllOrder(userName, "1970-01-01 00:00:00", endTime, fragment.pageSize);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object o) {
		fragment.parseLifeOrders(result);
		fragment.hideLoading();
	}
}
