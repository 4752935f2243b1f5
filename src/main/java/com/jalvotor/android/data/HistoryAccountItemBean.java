/*
 * One history entry: a selection flag and a product_arg string, set and read through the
 * lower-case accessors.
 */
package com.jalvotor.android.data;

public class HistoryAccountItemBean {
    
    public boolean isSelect;
    private String product_arg;
    
    
    
    public void setproduct_arg(String account){
        this.product_arg=account;
    }
    
    public String getproduct_arg(){
        return product_arg;
        
    }

}
