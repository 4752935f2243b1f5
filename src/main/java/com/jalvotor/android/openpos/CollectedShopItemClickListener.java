/*
 * Handles taps on the collected shops list: an ordinary shop starts the coupon query for that
 * merchant, and an advertising entry opens its ad page.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CollectedShopItemClickListener implements AdapterView.OnItemClickListener {
	final CollectedShopsWindow owner;
	
	CollectedShopItemClickListener(CollectedShopsWindow collectedshopswindow) {
       super();
       owner = collectedshopswindow;
   }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		Log.d("MyCollected", "onItemClick/index=" + index + " size="
				+ owner.shops.size());

		// List positions run one ahead of shops indexes: with 3 shops, position 3 maps to index 2,
		// while position 0 or 4 returns without doing anything.
		if (index - 1 > owner.shops.size() - 1 || index - 1 < 0)
			return;

		if (!owner.shops.get(index - 1).isAdvMerchant) {
			// selectedIndex must be set before queryMerchantCoupons, which reads the merchant from
			// it.
			owner.selectedIndex = index - 1;
			
			owner.device.shop_img = owner.shops.get(index - 1).shop_img;
			owner.device.shop_small_img = owner.shops.get(index - 1).shop_door_img;
			
	     	owner.queryMerchantCoupons();
		} else {
			owner.openAdvertisement(index - 1);
		}
	}
}
