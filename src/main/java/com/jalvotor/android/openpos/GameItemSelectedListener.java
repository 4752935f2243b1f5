/*
 * Reacts to a new pick in the game spinner. A new position is stored, the par-value, charge-type
 * and count indices are reset to 0, and the game name is shown. If the game has a gameCode, its
 * product XML is read from gamePrefs under "game_product_xml_" plus the code, URL-decoded, and
 * stored on device. An empty string shows a loading dialog and starts CommandTask 17 to download
 * the XML; otherwise a loading dialog is shown and a CallbackThread hands window.self to
 * taskHandler to parse it. Picking the current position again only refreshes the name.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

class GameItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final InputGameStoreInfoWindow window;

	GameItemSelectedListener(InputGameStoreInfoWindow window) {
		this.window = window;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Comparing with the stored index keeps a repeat selection from resetting the dependent
		// indices and reloading the XML.
		if (window.selectedGameIndex != position) {
			window.selectedGameIndex = position;
			window.selectedParValueIndex = 0;
			window.selectedChargeTypeIndex = 0;
			window.selectedCountIndex = 0;
			window.gameNameText
					.setText(window.gameInfos.get(window.selectedGameIndex).gameName);

			String productIndex = window.gameInfos
					.get(window.selectedGameIndex).gameCode;
			// When gameCode is null, the XML string already on device is left as it is.
			if (productIndex != null) {
				window.device.downloadFangTeGameProductIndex = productIndex;
				window.device.downloadFangTeProductXmlString = URLDecoder
						.decode(window.mainWindowContainer.gamePrefs
								.getString("game_product_xml_"
										+ productIndex, ""));

				if (window.device.downloadFangTeProductXmlString.length() == 0) {
					window.mainWindowContainer
							.showCancelableLoading(
									window.mainWindowContainer
											.getString(R.string.download_fangte_product_xml_itle),
									window.mainWindowContainer
											.getString(R.string.download_FangTe_product_xml_content));
					window.device.downloadFangTeGameProductIndex = productIndex;
					new CommandTask(window.device,
							window.mainWindowContainer.taskHandler,
							17).start();
				} else {
					window.mainWindowContainer
							.showCancelableLoading(
									window.mainWindowContainer
											.getString(R.string.parse_fangte_product_xml_title),
									window.mainWindowContainer
											.getString(R.string.parse_fangte_product_xml_content));
					new CallbackThread(window.mainWindowContainer.taskHandler,
							window.self).start();
				}
			}
		} else {
			window.gameNameText
					.setText(window.gameInfos.get(window.selectedGameIndex).gameName);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
