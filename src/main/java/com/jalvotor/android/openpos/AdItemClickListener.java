/*
 * Handles taps on the merchant text list by marking the tapped row as selected in the window's
 * adapter and redrawing the list.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class AdItemClickListener implements AdapterView.OnItemClickListener {

	/** 外部类的this */
	private final MerchantAdvertisingWindow owner;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 */
	AdItemClickListener(MerchantAdvertisingWindow owner) {
		this.owner = owner;
	}

	/** 覆写接口名中的方法 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // notifyDataSetChanged is needed so the rows re-render with the new selection.
        owner.adapter.setSelected(position);
        owner.adapter.notifyDataSetChanged();
	}

}
