/*
 * Holds one repayment history entry on top of BaseBean, with the title, amount and time kept as
 * strings exactly as set; nothing is validated or converted.
 */
package com.jalvotor.android.data;

public class PaymentHistoryItemBean extends BaseBean {
	private String repayTitle;// 信用卡标题
	private String repayMoney;// 还款金额
	private String repayDateTime;// 还款时间

	public String getRepayTitle() {
		return repayTitle;
	}

	public void setRepayTitle(String repayTitle) {
		this.repayTitle = repayTitle;
	}

	public String getRepayMoney() {
		return repayMoney;
	}

	public void setRepayMoney(String repayMoney) {
		this.repayMoney = repayMoney;
	}

	public String getRepayDateTime() {
		return repayDateTime;
	}

	public void setRepayDateTime(String repayDateTime) {
		this.repayDateTime = repayDateTime;
	}

}
