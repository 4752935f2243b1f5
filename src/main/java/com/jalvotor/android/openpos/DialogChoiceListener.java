/*
 * Handles a pick from the saved-store-info dialog. The index which looks up a name in
 * savedStoreInfo.names; the first gameInfos entry with that exact name is passed to
 * selectSavedGame together with which, and when no entry matches nothing happens.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {
	final InputGameStoreInfoWindow window;

	DialogChoiceListener(InputGameStoreInfoWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String str = window.savedStoreInfo.names[which];
		for (int i = 0; i < window.gameInfos.size(); i++) {
			if (window.gameInfos.get(i).gameName.compareTo(str) == 0) {
				window.selectSavedGame(i, which);
				break;
			}
		}
	}
}
