package com.jalvotor.android.data;

import java.util.List;

/**
 * BaseBean response holding the bank list and its version string, both null until set.
 */
public class QueryCardTransBankListBean extends BaseBean {

	private List<CardTransBankInfoItem> banks;// 银行列表
	private String ver; // 银行版本

	public List<CardTransBankInfoItem> getBanks() {
		return banks;
	}

	public void setBanks(List<CardTransBankInfoItem> banks) {
		this.banks = banks;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}
