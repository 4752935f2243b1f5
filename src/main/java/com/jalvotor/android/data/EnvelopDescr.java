/*
 * Plain holder for one envelope's shop details, all kept as strings with getters and setters, plus
 * string status codes and a shop-enable flag for callers to compare with; the class itself never
 * reads these constants.
 */
package com.jalvotor.android.data;

public class EnvelopDescr{
	/**
	 * Codes run from "0" to "6" as strings, so a check has to use equals against these constants
	 * rather than a numeric comparison.
	 */
	public final static String ENVELOP_STATUE_ROBBED = "1";
	public final static String ENVELOP_STATUE_T0_RECEIVE = "0";
	public final  static String ENVELOP_STATUE_RECEIVED_AND_NOT_READ = "2";
	public final static String ENVELOP_STATUE_EXPIRED = "3";
	public final static String ENVELOP_STATUE_USED = "4";
	public final static String ENVELOP_STATUE_RECEIVED_AND_READED = "5";
	public final static String ENVELOP_STATUE_BE_EXPIRE = "6";
	public final static String SHOP_ENABLE_FLAG = "1";
	 
	private String Shop;
	private String Tel;
	private String Addr;
	/**
	 * Coordinates are stored as text; nothing here parses or checks them.
	 */
	private String Longitude;
	private String Latitude;
	private String Desc;
	private String Name;
	private String ShopEnable;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getShop() {
		return Shop;
	}
	public void setShop(String shop) {
		Shop = shop;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getShopEnable() {
		return ShopEnable;
	}

	public void setShopEnable(String shopEnable) {
		ShopEnable = shopEnable;
	}
}
