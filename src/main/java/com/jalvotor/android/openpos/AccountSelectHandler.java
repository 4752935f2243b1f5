/*
 * Shows a game name taken from a handler message and moves the game spinner to the first gameInfos
 * entry with that name. msg.obj must be a String with at least two '|'-separated fields, and the
 * second one is the name, so "a|Name|b" selects the entry named "Name".
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class AccountSelectHandler extends Handler {
	final InputGameStoreInfoWindow window;

	AccountSelectHandler(InputGameStoreInfoWindow window) {
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		String storeInfo = (String) msg.obj;
		String[] storeInfos = storeInfo.split("\\|");
		String gameName = storeInfos[1];
		window.gameNameText.setText(gameName);
		for (int i = 0; i < window.gameInfos.size(); i++) {
			String gn = window.gameInfos.get(i).gameName;
			if (gameName.equals(gn)) {
				window.gameSpinner.setSelection(i);
				break;
			}
		}
	}
}
