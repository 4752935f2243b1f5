package com.jalvotor.android.data;

import java.util.List;

/**
 * BaseBean response whose dataList holds the repayment entries; the list stays null until set.
 */
public class PaymentHistoryResponse extends BaseBean {

	private List<PaymentHistoryItemBean> dataList;

	public List<PaymentHistoryItemBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<PaymentHistoryItemBean> dataList) {
		this.dataList = dataList;
	}
}
