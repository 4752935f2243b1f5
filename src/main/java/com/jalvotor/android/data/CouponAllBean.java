package com.jalvotor.android.data;

import java.util.ArrayList;

/**
 * 定义获取的优惠券的全部bean对象
 */
public class CouponAllBean 
{
	/**优惠券集合列表*/
	private ArrayList<CouponBean> coupons = new ArrayList<CouponBean>();
	private String server_time;
	private String mach_id;
	private String city_id;
	
	/**
	 * The server time is kept as the received string, and nothing here parses it.
	 */
	public String getServer_time() 
	{
		return server_time;
	}
	
	/**
	 * 设置服务器时间
	 * @param server_time 服务器时间
	 */
	public void setServer_time(String server_time) 
	{
		this.server_time = server_time;
	}
	
	/**
	 * 获取商家id
	 * @return 商家ID
	 */
	public String getMach_id() 
	{
		return mach_id;
	}
	
	/**
	 * 设置商家id
	 * @param mach_id 商家id
	 */
	public void setMach_id(String mach_id) 
	{
		this.mach_id = mach_id;
	}
	
	/**
	 * 获取城市ID
	 * @return 城市ID
	 */
	public String getCity_id() 
	{
		return city_id;
	}
	
	/**
	 * 设置城市ID
	 * @param city_id 目标城市ID
	 */
	public void setCity_id(String city_id) 
	{
		this.city_id = city_id;
	}
	
	public ArrayList<CouponBean> getCoupons()
	{
		return coupons;
	}
	
	/**
	 * The passed list itself is stored. Passing null makes getCoupons return null instead of the
	 * initial empty list.
	 */
	public void setCoupons(ArrayList<CouponBean> coupons)
	{
		this.coupons = coupons;
	}
}
