/*
 * BaseBean response carrying the bank version string together with the bank and branch lists in
 * one payload; each field stays null until set.
 */
package com.jalvotor.android.data;

import java.util.List;

public class QueryCardTransAllDataBean extends BaseBean {

	private String ver; // 银行启用版本
	private List<CardTransBankInfoItem> banks;// 银行列表
	private List<CardTranBankBranchItem> branchs;// 支行列表

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public List<CardTransBankInfoItem> getBanks() {
		return banks;
	}

	public void setBanks(List<CardTransBankInfoItem> banks) {
		this.banks = banks;
	}

	public List<CardTranBankBranchItem> getBranchs() {
		return branchs;
	}

	public void setBranchs(List<CardTranBankBranchItem> branchs) {
		this.branchs = branchs;
	}

}
