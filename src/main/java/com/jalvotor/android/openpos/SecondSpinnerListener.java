/*
 * Handles the par value spinner, the middle step of the chain: a different position sets
 * parValueIndex and resets the charge type and selected indexes to 0. The charge type spinner is
 * then rebuilt on every selection.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class SecondSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
		SecondSpinnerListener(InputQbStoreInfoWindow outer) {
			this.outer = outer;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (outer.parValueIndex != position) {
				outer.parValueIndex = position;
				outer.chargeTypeIndex = 0;
				outer.selectedIndex = 0;
			}
			outer.setupChargeTypeSpinner();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		final InputQbStoreInfoWindow outer;
	}
