/*
 * Wraps either a platform merchant or another brand's merchant as one list row, with type telling
 * readers which reference to use.
 */
package com.jalvotor.android.data;

public class NearbyShopItem {
		public int type;
		public NearbyShopBean leposMerchant;//平台商户
		public OtherMachBean brandMerchant;//其他商户
	    public boolean isCollect;
		
		/**
		 * Starts with isCollect false; the four-argument constructor or setCollectState sets it
		 * otherwise.
		 */
		public NearbyShopItem(int newsType,NearbyShopBean leposMerchant,
				OtherMachBean brandMerchant){
			this.type = newsType;
			this.leposMerchant = leposMerchant;
			this.brandMerchant = brandMerchant;
			isCollect = false;
		}

	public NearbyShopItem(int newsType,NearbyShopBean leposMerchant,
			OtherMachBean brandMerchant,boolean isCollect){
		this.type = newsType;
		this.leposMerchant = leposMerchant;
		this.brandMerchant = brandMerchant;
		this.isCollect = isCollect;
	}

	public void setCollectState(boolean isCollect){
		this.isCollect = isCollect;
	}

}
