/*
 * Background thread that, for a logged-in user, queries the bound bank list on the shared device.
 * It creates NfcContent only when the query returns 0, at least one card is bound, and the API
 * level is ICE_CREAM_SANDWICH or newer.
 */
package com.jalvotor.android.openpos;

import android.os.Build;

import com.jalvotor.android.phone.NfcContent;

import java.util.ArrayList;

/**
 * nfc初始化线程
 */
class NfcInitThread extends Thread{
	final MyActivity activity;
	NfcInitThread(MyActivity activity) {
		this.activity = activity;
	}
	
  public void run() {
    if (activity.device.userLogined) {
      // The query runs on this thread, not the caller's, so it blocks only this thread.
      int ret = activity.device.queryCardBagCardBankList();
      if (ret == 0) {
        ArrayList<BankInfoItem> bankCardList = activity.device.cardBagCardBankData.getBindBankList();
        if (bankCardList != null && bankCardList.size() != 0) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity.nfcContent = new NfcContent(activity.device, activity);
          }
        }
      }
    }
  }
}
