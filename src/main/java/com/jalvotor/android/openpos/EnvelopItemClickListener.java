/*
 * Handles a tap on a whole envelope row. It sends command 245 for the envelope at the tapped
 * position, after showing a cancelable loading dialog, with the same flow as the row's get button.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class EnvelopItemClickListener implements AdapterView.OnItemClickListener {

	/** 外部类的this */
	private final MerchantAdvertisingWindow owner;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 */
	EnvelopItemClickListener(MerchantAdvertisingWindow owner) {
		this.owner = owner;
	}

	/** 覆写接口名中的方法 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Setting envelopSelected makes a successful result switch to window 220 in
		// handleAddResult.
		owner.envelopSelected = true;
        // The position indexes envelopItems, the same list the envelope adapter draws, so the row
        // and the envelope match.
        owner.device.Envlop = owner.envelopItems.get(position).getEnvelop();
        owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.deal_with_title),	owner.mainWindowContainer.getString(R.string.deal_with_content));
        new CommandTask(owner.device, owner.mainWindowContainer.taskHandler, 245).start();
	}

}
