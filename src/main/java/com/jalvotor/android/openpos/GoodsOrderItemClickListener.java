/*
 * When a goods order row is tapped, it stores that order's deal id on the window's device and
 * starts the commit request; taps on month title rows or past the list end do nothing.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.GoodsOrderItem;

class GoodsOrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderWindow window;

	GoodsOrderItemClickListener(MyOrderWindow window) {
		this.window = window;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position >= window.goodsItems.size()) {
			return;
		}

		GoodsOrderItem item = window.goodsItems.get(position);

		if (!item.isTitleItem) {
			window.device.dealId = window.goodsItems.get(position).bean.deal_id;
			window.requestOrderCommit();
		}
	}
}
