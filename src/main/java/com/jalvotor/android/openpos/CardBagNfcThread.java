/*
 * Background thread that, when built with isSupport true, queries the device's card-bag bank list
 * and creates an NfcContent for the container if the query returns 0 and the bound bank list is
 * non-empty.
 */
package com.jalvotor.android.openpos;

import android.os.Build;

import com.jalvotor.android.phone.NfcContent;

import java.util.ArrayList;

class CardBagNfcThread extends Thread {
	final MainWindowContainer owner;
	final boolean checkCardBag;
	CardBagNfcThread(MainWindowContainer mainWindowContainer,boolean isSupport) {
		owner = mainWindowContainer;
		checkCardBag = isSupport;
	}
	@Override
	public void run() {
		if (checkCardBag) {
			int nResult = owner.device.queryCardBagCardBankList();

			if (nResult == 0) {
				ArrayList<BankInfoItem> bankCardBagList = owner.device.cardBagCardBankData.getBindBankList();

				if(bankCardBagList != null && bankCardBagList.size() != 0) {
					// NfcContent is only created on API level 14 or higher; on older platforms
					// nfcContent is left unchanged.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						owner.nfcContent = new NfcContent(owner.device,owner);
					}
				}
			}
		}
	}
}
