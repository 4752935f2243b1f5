/*
 * Reacts to the product spinner like the game spinner does, with one extra step. While keepOpen is
 * set and position 0 is reported, it searches gameInfos for DEFAULT_PRODUCT_NAME, selects that
 * entry, clears keepOpen and makes it the current index, but does not reset the par-value,
 * charge-type or count indices. Any other new position resets those indices. A repeat of the
 * current position only refreshes the name. The chosen game's cached product XML is then loaded as
 * in GameItemSelectedListener: a download with CommandTask 17 when it is empty, or parsing through
 * a CallbackThread when it is present.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

class ProductItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final InputGameStoreInfoWindow window;

	ProductItemSelectedListener(InputGameStoreInfoWindow window) {
		this.window = window;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// If the default product is at index 3, setSelection(3) is called and selectedGameIndex is
		// already 3. A later callback for position 3 therefore only refreshes the name and
		// returns.
		if (window.keepOpen && position == 0) {
			for (int i = 0; i < window.gameInfos.size(); i++) {
				String gn = window.gameInfos.get(i).gameName;
				if (InputGameStoreInfoWindow.DEFAULT_PRODUCT_NAME.equals(gn)) {
					window.gameNameText.setText(InputGameStoreInfoWindow.DEFAULT_PRODUCT_NAME);
					window.gameSpinner.setSelection(i);
					// If no entry has the default name, keepOpen stays set and the load below uses
					// the unchanged selectedGameIndex.
					window.keepOpen = false;
					window.selectedGameIndex = i;
					break;
				}
			}

		} else {
			if (window.selectedGameIndex != position) {
				window.selectedGameIndex = position;
				window.selectedParValueIndex = 0;
				window.selectedChargeTypeIndex = 0;
				window.selectedCountIndex = 0;
			} else {
				window.gameNameText.setText(window.gameInfos
						.get(window.selectedGameIndex).gameName);
				// Returning here skips the XML load, so reselecting a product does not show
				// another loading dialog.
				return;
			}
		}
		window.gameNameText.setText(window.gameInfos
				.get(window.selectedGameIndex).gameName);

		String productIndex = window.gameInfos.get(window.selectedGameIndex).gameCode;
		// A null gameCode leaves the XML string already on device as it is.
		if (productIndex != null) {
			window.device.downloadFangTeGameProductIndex = productIndex;
			window.device.downloadFangTeProductXmlString = URLDecoder
					.decode(window.mainWindowContainer.gamePrefs.getString(
							"game_product_xml_" + productIndex, ""));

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
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
