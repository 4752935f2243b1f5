package com.jalvotor.android.data;

/**
 * 供应商广告信息
 */
public class HuiBaoProvidersAdsBean {
	
	/** 平台公告 */
	public static final int AD_TYPE_PUBLISH = 0;
	/** 产品促销 */
	public static final int AD_TYPE_PRODUCT = 1;
	/** 汇宝活动 */
	public static final int AD_TYPE_HUIBAO = 2;
	
	/** 广告 URL */
	public String ad_url;
	
	/** 广告文字 */
	public String ad_text;
	
	/** 广告图片 */
	public String ad_pic;
	
	/**
	 * ad_from is a plain int; nothing here restricts it to the AD_TYPE constants.
	 */
	public int ad_from;
	
	public boolean ad_up;
}
