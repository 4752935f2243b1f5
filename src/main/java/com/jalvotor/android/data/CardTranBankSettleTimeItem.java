/*
 * Holds a bank's settlement timing: the bank, its version, a real-time indicator and the
 * settlement time. All four are plain strings with getters and setters.
 */
package com.jalvotor.android.data;

/**
 * 结算时间Item
 */
public class CardTranBankSettleTimeItem {
	//银行
	private String b;
	//银行版本
	private String bv;
	//是否实时
	private String is_realtime;
	//结算时间
	private String settle_time;
	public String getB() {
		return b;
	}
	public void setB(String b) {
		this.b = b;
	}
	public String getBv() {
		return bv;
	}
	public void setBv(String bv) {
		this.bv = bv;
	}
	/**
	 * is_realtime is a String rather than a boolean, so callers compare its text value.
	 */
	public String getIs_realtime() {
		return is_realtime;
	}
	public void setIs_realtime(String is_realtime) {
		this.is_realtime = is_realtime;
	}
	public String getSettle_time() {
		return settle_time;
	}
	public void setSettle_time(String settle_time) {
		this.settle_time = settle_time;
	}
}
