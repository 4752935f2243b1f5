/*
 * BaseBean response whose query_result holds a list of push info items, null until set.
 */
package com.jalvotor.android.data;

import java.util.List;

/**
 * 查询推送结果
 */
public class QueryUserPushInfoResultBean extends BaseBean {
	
	private List<QueryUserPushInfoResultItemBean> query_result; //所有查询到的结果
	
	public List<QueryUserPushInfoResultItemBean> getQuery_result() {
		return query_result;
	}
	public void setQuery_result(List<QueryUserPushInfoResultItemBean> query_result) {
		this.query_result = query_result;
	}

}
