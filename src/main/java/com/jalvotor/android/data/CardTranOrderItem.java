package com.jalvotor.android.data;

/** 转账订单查询结果(query_result), 由Gson按字段名填充 */
public class CardTranOrderItem extends BaseBean {

	private String transfer_info;
	private String deliver_desc;
	private String time;
	private String amount;


	public String getTransfer_info() {
		return transfer_info;
	}

	public String getDeliver_desc() {
		return deliver_desc;
	}

	public String getTime() {
		return time;
	}

	public String getAmount() {
		return amount;
	}
}
