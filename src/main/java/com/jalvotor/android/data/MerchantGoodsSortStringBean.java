/*
 * Holds one entry in a goods category list: its name, selection flag and id. firstIndex and count
 * are set by neither constructor, so they stay 0 until assigned.
 */
package com.jalvotor.android.data;

public class MerchantGoodsSortStringBean {
	public String sortName;
	public boolean isSelected;
	public int firstIndex;
	public int count;
	public String FId;
	
	public MerchantGoodsSortStringBean(String sortName,boolean isSelected,String FId){
		this.sortName = sortName;
		this.isSelected = isSelected;
		this.FId = FId;
	}
	
	public MerchantGoodsSortStringBean(){
		
	}
}
