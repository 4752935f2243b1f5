/*
 * Holds one merchant coupon as string fields plus a nested description. getAmountInt and
 * getCustLimitInt turn the amount and redemption-limit strings into ints. Both helpers never throw
 * and fall back to 0 when the text cannot be parsed.
 */
package com.jalvotor.android.data;

public class MachEnvelopItem {
	private String MerchantUid;
	private String ShopName;//商户名称
	private String ShopImg;//商户图片
	private String Envelop;//优惠券二维码
	private String Amount;//优惠券可抵用的微信金额，单位：分
	private String ValidtimeBegin;//优惠券的有效期开始时间，时间格式(yyyymmdd)
	private String ValidtimeEnd;//优惠券的有效期结束时间，时间格式(yyyymmdd)
	private String CustLimit;//顾客兑换优惠券的次数限制，正整数，0表示没有限制
	
	private EnvelopDescr Descr;//优惠券的说明
	private String EnvelopStatus;//优惠券的状态
	private String Toget;//优惠券的各状态时间点
	
	/**
	 * Parses Amount as a whole number of cents. Null, non-numeric, decimal or out-of-int-range
	 * text all yield 0; for example "250" gives 250 and "2.50" gives 0.
	 */
	public int getAmountInt(){
		int result = 0;
		try{
			result = Integer.parseInt(Amount);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Parses CustLimit the same way. Because a failed parse also returns 0, a missing or malformed
	 * limit reads the same as 0, which the field comment defines as no limit.
	 */
	public int getCustLimitInt(){
		int result = 0;
		try{
			result = Integer.parseInt(CustLimit);
		}catch(Exception e){
			
		}
		return result;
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

	public String getEnvelop() {
		return Envelop;
	}

	public void setEnvelop(String envelop) {
		Envelop = envelop;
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

	public String getToget() {
		return Toget;
	}

	public void setToget(String toget) {
		Toget = toget;
	}
}
