/*
 * Wraps a list of TransactionItemBean records under query_result; the getter returns whatever list
 * was set, possibly null.
 */
package com.jalvotor.android.data;

import java.util.List;

public class TransactionOrderBean extends BaseBean{


    private List<TransactionItemBean> query_result;


    public List<TransactionItemBean> getQuery_result() {
        return query_result;
    }

    public void setQuery_result(List<TransactionItemBean> query_result) {
        this.query_result = query_result;
    }

}
