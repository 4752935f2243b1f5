package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

/*
 * This is an OnItemSelectedListener that not only does the job of ProductSpinnerListener, but also  
 * initializes the selected game product to DEFAULT_ITEM_NAME.
 */
class ProductSpinnerWithDefaultListener implements AdapterView.OnItemSelectedListener {

	final TelephoneGameWindow owner;

	ProductSpinnerWithDefaultListener(TelephoneGameWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A position-0 callback while initialized is redirected to the DEFAULT_ITEM_NAME entry.
		// Any other callback takes the normal change path below.
		if (!owner.initialized || position != 0) {
			// Only do this if product selection is changed
			if (owner.selectedGameIndex == position) {
				owner.gameNameText.setText(owner.gameProducts.get(owner.selectedGameIndex).name);
				return;
			}      	
			owner.selectedGameIndex = position;
			owner.parValueIndex= 0;
			owner.chargeTypeIndex = 0;
			owner.countIndex = 0;
		} else {
			// If no product has the default name, selectedGameIndex keeps its earlier value (this
			// position when no game was selected yet), and that product's xml is loaded below.
			for (int i = 0; i < owner.gameProducts.size(); i++) {
				String name = owner.gameProducts.get(i).name;			
				if (TelephoneGameWindow.DEFAULT_ITEM_NAME.equals(name)) {
					owner.gameNameText.setText(TelephoneGameWindow.DEFAULT_ITEM_NAME);
					owner.gameSpinner.setSelection(i);
					// initialized is cleared so that later position-0 callbacks are treated as
					// real selections.
					owner.initialized = false;
					owner.selectedGameIndex = i;
					break;
				}
			}
			owner.initialized = false;
			if (owner.selectedGameIndex < 0) owner.selectedGameIndex = position;
		}
		/*
		 * Show the selected game product and load its xml
		 */		
		owner.gameNameText.setText(owner.gameProducts.get(owner.selectedGameIndex).name);
		String index = owner.gameProducts.get(owner.selectedGameIndex).id;
		// This is the same download-or-parse step as ProductSpinnerListener. An empty cached xml
		// starts command 17; otherwise the cached xml is parsed.
		if (index != null) {
			// fetch the xml file for the selected item if required			
			owner.device.downloadFangTeGameProductIndex = index;
			owner.device.downloadFangTeProductXmlString = URLDecoder.decode(owner.mainWindowContainer.gamePrefs.getString("game_product_xml_" + index, ""));	
			if (owner.device.downloadFangTeProductXmlString.length() == 0) {
				owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.download_fangte_product_xml_itle), 
						owner.mainWindowContainer.getString(R.string.download_FangTe_product_xml_content));
				owner.device.downloadFangTeGameProductIndex = index;
				new CommandTask(owner.device, owner.mainWindowContainer.taskHandler, 17).start();
			} else {		
				owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.parse_fangte_product_xml_title), 
						owner.mainWindowContainer.getString(R.string.parse_fangte_product_xml_content));
				new ServerTaskThread(owner.mainWindowContainer.taskHandler, owner.self).start();
			}		        	
		}				
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing			
	}	

}
