/*
 * Records the chosen server position in InputQbStoreInfoWindow.serverIndex; it resets no other
 * index and rebuilds no other spinner. Clearing the selection leaves the index unchanged.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class FifthSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
		FifthSpinnerListener(InputQbStoreInfoWindow outer) {
			this.outer = outer;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			outer.serverIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		final InputQbStoreInfoWindow outer;
	}
