/*
 * Handles the charge type spinner: a different position sets chargeTypeIndex and resets
 * selectedIndex to 0. updateAmount runs after every selection, and no further spinner is rebuilt.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class ThirdSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
		ThirdSpinnerListener(InputQbStoreInfoWindow outer) {
			this.outer = outer;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (outer.chargeTypeIndex != position) {
				outer.chargeTypeIndex = position;
				outer.selectedIndex = 0;
			}
			outer.updateAmount();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		final InputQbStoreInfoWindow outer;
	}
