/*
 * Response bean that Function2Bean selects for "queryHistoryAccounts"; it extends BaseBean with
 * the list of HistoryAccountItemBean entries.
 */
package com.jalvotor.android.data;

import java.util.ArrayList;

public class HistoryAccountsBean extends BaseBean{  
   
    private ArrayList<HistoryAccountItemBean> product_args;
    
    public ArrayList<HistoryAccountItemBean> getproduct_args(){
        return product_args;
    }
    
    public void setproduct_args(ArrayList<HistoryAccountItemBean> list){
        product_args = list;
    }
        

}
