package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

/*
 * Implements OnItemSelectedListener in such a way that:
 * - only changing the selected product changes (and therefore resets) the 
 *   selected par value and selected type of charge etc.
 * - updates the app when a corresponding xml has been downloaded
 */
class ProductSpinnerListener implements AdapterView.OnItemSelectedListener {

	final TelephoneGameWindow owner;

	ProductSpinnerListener(TelephoneGameWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only changes if the selected product has changed
		if (owner.selectedGameIndex != position) {
			owner.selectedGameIndex = position;
			// Par value, charge type and count are reset to their first entries, because they
			// belong to the previously selected product.
			owner.parValueIndex= 0;
			owner.chargeTypeIndex = 0;
			owner.countIndex = 0;
			owner.gameNameText.setText(owner.gameProducts.get(owner.selectedGameIndex).name);
			// The index is needed to download the corresponding xml.
			String index = owner.gameProducts.get(owner.selectedGameIndex).id;
			// A product without an index only shows its name. No xml is downloaded or parsed for
			// it.
			if (index != null) {
				owner.device.downloadFangTeGameProductIndex = index;
				// Determine whether the corresponding xml has already been downloaded
				owner.device.downloadFangTeProductXmlString = URLDecoder.decode(owner.mainWindowContainer.gamePrefs.getString("game_product_xml_" + index, ""));
				// A missing preference decodes to an empty string, so an empty string here means
				// the xml is not cached yet.
				if (owner.device.downloadFangTeProductXmlString.length() == 0) {
					// xml file that has not yet been downloaded
					owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.download_fangte_product_xml_itle),
							owner.mainWindowContainer.getString(R.string.download_FangTe_product_xml_content));
					owner.device.downloadFangTeGameProductIndex = index;
					// Command 17 reads downloadFangTeGameProductIndex from the device, so the
					// index must be stored before the task starts.
					new CommandTask(owner.device, owner.mainWindowContainer.taskHandler, 17).start();
				} else {
					// already downloaded xml file
					owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.parse_fangte_product_xml_title),
							owner.mainWindowContainer.getString(R.string.parse_fangte_product_xml_content));
					new ServerTaskThread(owner.mainWindowContainer.taskHandler, owner.self).start();		
				}
			}
		} else {
			// Reselecting the same position only refreshes the name. The par value, charge type
			// and count selections are kept.
			owner.gameNameText.setText(owner.gameProducts.get(owner.selectedGameIndex).name);				
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}	
}
