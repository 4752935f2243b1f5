/*
 * One row of the order list: a month heading when isTitleItem is true, otherwise an order row
 * backed by bean.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;

public class GoodsOrderItem {
	public boolean isTitleItem;
	public String month;
	public GoodsOrderBean bean;
	
	public GoodsOrderItem(boolean isTitleItem, String month, GoodsOrderBean bean){
		this.isTitleItem = isTitleItem;
		this.month = month;
		this.bean = bean;
	}

}
