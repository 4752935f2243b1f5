/*
 * Data record for one nearby shop with location, contact, display and flag fields.
 * huiBaoProvidersAdsList stays null until assigned, so readers check it first.
 */
package com.jalvotor.android.data;

import java.util.ArrayList;

public class NearbyShopBean {
	public String merchant_id;
	public String merchant_uid;
	public double latitude;
	public double longitude;
	public String address;
	public String phone;
	public String shop_img;
	public String shop_door_img;
	public String shop_name;
	public String shop_type;
	public String adv_url;
	public boolean isCollect;
	public boolean isAdvMerchant;
	public boolean isHuiBaoProviders;
	public int shop_cre_num;
	public int shop_level;
	public double shop_distance;
	public ArrayList<HuiBaoProvidersAdsBean> huiBaoProvidersAdsList;

}
