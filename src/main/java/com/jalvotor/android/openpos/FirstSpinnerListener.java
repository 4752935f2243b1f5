/*
 * Handles the game spinner at the top of a chain in InputQbStoreInfoWindow: a different game
 * resets the par value, charge type and selected indexes to 0, then the par value spinner is
 * rebuilt.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class FirstSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
		FirstSpinnerListener(InputQbStoreInfoWindow outer) {
			this.outer = outer;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Picking the same position again keeps the lower indexes as they are;
			// setupParValueSpinner runs in both cases.
			if (outer.gameIndex != position) {
				outer.gameIndex = position;
				outer.parValueIndex = 0;
				outer.chargeTypeIndex = 0;
				outer.selectedIndex = 0;
			}
			outer.setupParValueSpinner();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		final InputQbStoreInfoWindow outer;
	}
