/*
 * Response bean Function2Bean selects for "queryHistoryAccountsIan", adding one query_result
 * string to BaseBean.
 */
package com.jalvotor.android.data;

public class HistoryAccountsIanBean  extends BaseBean{
 
    private String query_result;
    
    public void setquery_result(String account){
        this.query_result = account;
    }
    public String getquery_result(){
        return query_result;
        
    }
}
