/*
 * Click listener for the shop list. It stores the tapped shop's id on the device, shows a
 * cancelable loading dialog, and starts command 128 on a new thread that reports to the
 * container's taskHandler.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.phone.LogUtil;

class MachShopItemClickListener implements AdapterView.OnItemClickListener {
	final MachShopListWindow owner;
	MachShopItemClickListener(MachShopListWindow machShopListWindow) {
		owner = machShopListWindow;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		// Positions past the end of machShops are ignored; for example, position 3 with three
		// shops does nothing.
		if (arg2 <= owner.machShops.size() - 1) {
			owner.mDevice.sMachId = owner.machShops.get(arg2).getId();
			LogUtil.dLong("mDevice.sMachId "+owner.mDevice.sMachId + " mDevice.machName " + owner.mDevice.machName);
			owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.query_coupon_list_title), owner.mainWindowContainer.getString(R.string.query_coupon_list_content));
			(new CommandTask(owner.device, owner.mainWindowContainer.taskHandler, 128)).start();
		}
	}
}
