/*
 * Public-field record of one merchant entry, filled either field by field after the empty
 * constructor or all at once through the full constructor.
 */
package com.jalvotor.android.data;

/**
 * 乐刷商户数据类
 */
public class LeposMerchantBean {

	/**商户编号*/
	public String merchant_uid;
	
	/**商户名称*/
	public String shop_name;
	
	/**相对距离*/
	public double shop_distance;
	
	/**商户图片地址*/
	public String shop_img;
	
	/**商户级别*/
	public int shop_level;
	
	public String shop_type;//商户类型
	public String adv_url;//广告地址
	
	public boolean isAdvMerchant;//是否广告商户
	
	public double longitude;
	public double latitude;
	
	public LeposMerchantBean(){
		
	}
	
	/**
	 * Arguments come in a different order from the fields: the two coordinates follow
	 * shop_distance, and isAdv sets isAdvMerchant.
	 */
	public LeposMerchantBean(String merchant_uid, String shop_name,
			double shop_distance,double longitude, double latitude, String shop_img,
			int shop_level, String shop_type, String adv_url, boolean isAdv) {
		super();
		this.merchant_uid = merchant_uid;
		this.shop_name = shop_name;
		this.shop_distance = shop_distance;
		this.shop_img = shop_img;
		this.shop_level = shop_level;
		this.shop_type = shop_type;
		this.adv_url = adv_url;
		this.isAdvMerchant = isAdv;
		this.longitude=longitude;
		this.latitude=latitude;
	}

}
