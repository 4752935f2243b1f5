/*
 * Watches the game account field of InputQbStoreInfoWindow and shows its clear button and image
 * only while the trimmed account text is non-empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ProductAmountWatcher implements TextWatcher {
		ProductAmountWatcher(InputQbStoreInfoWindow outer) {
			this.outer = outer;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The text is trimmed, so an account made only of spaces hides both controls, just
			// like an empty one.
			String text = outer.gameAccountEdit.getText().toString().trim();
			if (text.length() <= 0) {
				outer.clearAccountButton.setVisibility(View.GONE);
				outer.clearAccountImage.setVisibility(View.GONE);
			} else {
				outer.clearAccountButton.setVisibility(View.VISIBLE);
				outer.clearAccountImage.setVisibility(View.VISIBLE);
			}
		}
		final InputQbStoreInfoWindow outer;
	}
