/*
 * Holds one level of the bank structure a card supports: bank name, bank id and bank version. It
 * also holds fields c and p, each paired with its own version string. Every field is a plain
 * string with a getter and setter, and no checks are made.
 */
package com.jalvotor.android.data;

/**
 * 卡支持的银行层级类型
 */
public class CardTransBankInfoItem {
	private String b;// 银行
	private String bid;// 银行ID
	private String bv;// 银行版本号
	/**
	 * c and p each have a matching version field, cv and pv.
	 */
	private String c;
	private String cv;// c的版本号
	private String p;
	private String pv;// p的版本号

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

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

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

}
