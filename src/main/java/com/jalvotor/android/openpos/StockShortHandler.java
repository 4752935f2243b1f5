/*
 * Given to the stock-shortage dialog. On any message it trims cart quantities to stock or removes
 * unavailable goods, then refreshes the empty state, list and totals.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class StockShortHandler extends Handler{
	final ShoppingCartWindow2 cartWindow;
	
	StockShortHandler(ShoppingCartWindow2 cartWindow) {
		this.cartWindow = cartWindow;
	}

    @Override
	public void handleMessage(Message msg) {
		cartWindow.checkStock();
		    cartWindow.updateEmptyState();
		    cartWindow.refreshList();
		    cartWindow.calculateTotals();
		    cartWindow.updateTotalText();
    }
}
