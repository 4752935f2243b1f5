/*
 * Background thread that rebuilds the device's search history set from user preferences, under the
 * key searchHistorySet followed by the user name.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.phone.SharedPreferencesHandler;

import java.util.HashSet;
import java.util.Set;

class SearchHistoryThread extends Thread {
	final MainWindowContainer owner;
	SearchHistoryThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		//获取历史搜索记录
		owner.device.searchHistorySet = new HashSet<String>();
		// The set is replaced before loading, so it stays empty if the key is missing or reading
		// fails; on failure the stored entry is also removed.
		try {
			Set<String> tempSet = SharedPreferencesHandler.getStringSet(
					owner.userPrefs, "searchHistorySet"
							+ owner.device.userName, null);
			if (tempSet != null)
				owner.device.searchHistorySet.addAll(tempSet);
		} catch (Exception e) {// 如果报错，则直接清空搜索信息
			owner.userPrefs.edit().remove(
					"searchHistorySet" + owner.device.userName).commit();
		}
	}
}
