package com.jalvotor.android.data;

/**
 * BaseBean response wrapping a single order query result, null until set.
 */
public class QueryCardTransOrderBean extends BaseBean {

	private CardTranOrderItem query_result;// 订单的查询结果

	public CardTranOrderItem getQuery_result() {
		return query_result;
	}

	public void setQuery_result(CardTranOrderItem query_result) {
		this.query_result = query_result;
	}

}
