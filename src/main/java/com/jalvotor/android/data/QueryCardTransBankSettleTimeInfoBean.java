package com.jalvotor.android.data;

import java.util.List;

/**
 * BaseBean response whose banks list holds settle time entries rather than bank info items.
 */
public class QueryCardTransBankSettleTimeInfoBean extends BaseBean {

	private List<CardTranBankSettleTimeItem> banks;// 到账及提现信息表

	public List<CardTranBankSettleTimeItem> getBanks() {
		return banks;
	}

	public void setBanks(List<CardTranBankSettleTimeItem> banks) {
		this.banks = banks;
	}

}
