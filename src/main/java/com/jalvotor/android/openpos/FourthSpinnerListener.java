/*
 * Handles the area spinner: picking a different area sets areaIndex and resets serverIndex to 0.
 * The server spinner is rebuilt on every selection, even when the same area is picked again. For
 * example, moving from area 0 to area 2 gives areaIndex 2 and serverIndex 0.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class FourthSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
		FourthSpinnerListener(InputQbStoreInfoWindow outer) {
			this.outer = outer;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (outer.areaIndex != position) {
				outer.areaIndex = position;
				outer.serverIndex = 0;
			}
			outer.setupServerSpinner();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		final InputQbStoreInfoWindow outer;
	}
