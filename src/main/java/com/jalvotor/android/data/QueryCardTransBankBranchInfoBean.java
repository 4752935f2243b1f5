package com.jalvotor.android.data;

import java.util.List;

/**
 * BaseBean response holding only the branch list, null until set.
 */
public class QueryCardTransBankBranchInfoBean extends BaseBean {

	private List<CardTranBankBranchItem> branchs;

	public List<CardTranBankBranchItem> getBranchs() {
		return branchs;
	}

	public void setBranchs(List<CardTranBankBranchItem> branchs) {
		this.branchs = branchs;
	}

}
