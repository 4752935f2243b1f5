/*
 * Holds one bank branch entry: a bank id, a branch value and that branch value's version string,
 * each exposed through a getter and setter.
 */
package com.jalvotor.android.data;

/**
 * 卡交易银行分行Item
 */
public class CardTranBankBranchItem {
    private String bid;// 银行ID
    private String br;// 支行
    /**
     * Versions are kept as strings, like every other field here.
     */
    private String brv;// 支行版本号

	public String getBrv() {
		return brv;
	}
	public void setBrv(String brv) {
		this.brv = brv;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getBr() {
		return br;
	}
	public void setBr(String br) {
		this.br = br;
	}
}
