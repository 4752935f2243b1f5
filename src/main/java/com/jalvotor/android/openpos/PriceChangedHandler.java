/*
 * Given to the price-changed dialog in ShoppingCartWindow2. On any message it copies current
 * prices and names into the cart, then refreshes the empty state, list and totals in that order.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PriceChangedHandler extends Handler{
	final ShoppingCartWindow2 cartWindow;
	
	PriceChangedHandler(ShoppingCartWindow2 cartWindow) {
		this.cartWindow = cartWindow;
	}

    @Override
    public void handleMessage(Message msg) {
		 cartWindow.syncPriceAndName();
		 cartWindow.updateEmptyState();
		 cartWindow.refreshList();
		 cartWindow.calculateTotals();
		 cartWindow.updateTotalText();
    }
}
