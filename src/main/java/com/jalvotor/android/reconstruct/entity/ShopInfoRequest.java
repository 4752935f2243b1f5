/*
 * Ten public string fields cover the user, shop name, address parts, contact person and phone, and
 * two image URLs. Callers set them directly, and toString prints all of them in declaration order.
 */
package com.jalvotor.android.reconstruct.entity;

/**
 * 提交店铺认证的请求信息
 */
public class ShopInfoRequest {
	
	/**
	 * 用户ID
	 */
	public String userId;
	
	/**
	 * 店铺名称
	 */
	public String shopName;
	
	/**
	 * 省
	 */
	public String province;
	
	/**
	 * 市
	 */
	public String city;
	
	/**
	 * 区
	 */
	public String district;
	
	/**
	 * 详细地址
	 */
	public String addressDetail;
	
	/**
	 * 联系人
	 */
	public String contactPeople;
	
	/**
	 * 联系电话
	 */
	public String contactMobile;
	
	/**
	 * 门店照片的地址
	 */
	public String shopImgUrl;
	
	/**
	 * 收银台小票的地址
	 */
	public String billImgUrl;

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, and a null field prints as the text null, for
		// example city='null'.
		final StringBuilder sb = new StringBuilder("ShopInfoRequest{");
		sb.append("userId='").append(userId).append('\'');
		sb.append(", shopName='").append(shopName).append('\'');
		sb.append(", province='").append(province).append('\'');
		sb.append(", city='").append(city).append('\'');
		sb.append(", district='").append(district).append('\'');
		sb.append(", addressDetail='").append(addressDetail).append('\'');
		sb.append(", contactPeople='").append(contactPeople).append('\'');
		sb.append(", contactMobile='").append(contactMobile).append('\'');
		sb.append(", shopImgUrl='").append(shopImgUrl).append('\'');
		sb.append(", billImgUrl='").append(billImgUrl).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
