/*
 * Holds a customer's personal coupon as string fields. Int helpers read the amount and redemption
 * limit, and compareTo gives a natural order by status. noDataFlag is a separate marker that stays
 * false unless set. Sorting a list of these items puts higher status codes first.
 */
package com.jalvotor.android.data;

public class PersonEnvelopItem implements Comparable<PersonEnvelopItem>{

	private boolean noDataFlag = false;
	
	private String Amount;// 优惠券的总金额
	private String MerchantUid;// 微信公众号ID
	private String ShopName;// 商户名称
	private String PersonEnvelop;// 私信token，私信token字符串的二维码是客户的卡券的凭证
	private String ValidtimeBegin;// 有效期开始时间
	private String ValidtimeEnd;// 有效期结束时间
	private String CustLimit;// 兑换限制，0表示不限制，非0表示限制兑换次数
	private String ShopImg;// 商户图像文件的http的url
	private EnvelopDescr Descr;// 优惠券的说明，见EnvelopDescr
	private String EnvelopStatus;// 卡券的状态：非常重要的字段。10：发放；20：可用；30：锁定；40：核销；50：回收；60：过期

	/**
	 * Parses Amount; any parse failure, including a null value, returns 0.
	 */
	public int getAmountInt() {
		int result = 0;
		try {
			result = Integer.parseInt(Amount);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Parses CustLimit with the same 0 fallback, so a missing limit looks the same as the
	 * unlimited value 0.
	 */
	public int getCustLimitInt() {
		int result = 0;
		try {
			result = Integer.parseInt(CustLimit);
		} catch (Exception e) {

		}
		return result;
	}

	public boolean isNoDataFlag() {
		return noDataFlag;
	}

	public void setNoDataFlag(boolean noDataFlag) {
		this.noDataFlag = noDataFlag;
	}

	public String getMerchantUid() {
		return MerchantUid;
	}

	public void setMerchantUid(String merchantUid) {
		MerchantUid = merchantUid;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopImg() {
		return ShopImg;
	}

	public void setShopImg(String shopImg) {
		ShopImg = shopImg;
	}

	public String getPersonEnvelop() {
		return PersonEnvelop;
	}

	public void setPersonEnvelop(String personEnvelop) {
		PersonEnvelop = personEnvelop;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getValidtimeBegin() {
		return ValidtimeBegin;
	}

	public void setValidtimeBegin(String validtimeBegin) {
		ValidtimeBegin = validtimeBegin;
	}

	public String getValidtimeEnd() {
		return ValidtimeEnd;
	}

	public void setValidtimeEnd(String validtimeEnd) {
		ValidtimeEnd = validtimeEnd;
	}

	public String getCustLimit() {
		return CustLimit;
	}

	public void setCustLimit(String custLimit) {
		CustLimit = custLimit;
	}

	public EnvelopDescr getDescr() {
		return Descr;
	}

	public void setDescr(EnvelopDescr descr) {
		Descr = descr;
	}

	public String getEnvelopStatus() {
		return EnvelopStatus;
	}

	public void setEnvelopStatus(String envelopStatus) {
		EnvelopStatus = envelopStatus;
	}

	
	/**
	 * Sorts by EnvelopStatus in descending string order, because the argument's status is compared
	 * against this item's. For "20" and "60", "60".compareTo("20") is positive, so the "20" item
	 * sorts after the "60" item. With equal-length codes such as 10 to 60, string order matches
	 * numeric order. Both statuses must be non-null.
	 */
	@Override
	public int compareTo(PersonEnvelopItem another) {
		return another.getEnvelopStatus().compareTo(getEnvelopStatus());
	}




}
