package com.jalvotor.android.data;

/**
 * Pairs a merchant id with an ad flag; the no-arg constructor leaves the id null and the flag
 * false.
 */
public class NearbyShopDBBean {
	public String merchantId;
	public boolean isAdv;
	
	public NearbyShopDBBean(String merchantId,boolean isAdv) {
		this.merchantId = merchantId;
		this.isAdv = isAdv;
	}
	
	public NearbyShopDBBean(){
		
	}
}
