/*
 * Represents one row in a grouped goods list: a sort title, a goods item holding GoodsInfo, or a
 * text hint, chosen by type.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.reconstruct.entity.GoodsInfo;

public class MerchantGoodsSortBean {
	public int type;
	
	public static final int TYPE_SORT_TITLE = 0;
	public static final int TYPE_GOODS_ITEM = 1;
	public static final int TYPE_TEXT_HINT = 2;
	
	public int sortTypeIndex;
	public GoodsInfo goods;
	public String sortTitle;
	public String hint;
	
	public MerchantGoodsSortBean(int type,GoodsInfo goods,String sortTitle,String hint,int sortTypeIndex) {
		this.type = type;
		this.goods = goods;
		this.sortTitle = sortTitle;
		this.hint = hint;
		this.sortTypeIndex = sortTypeIndex;
	}
	
	/**
	 * Leaves type at 0, which equals TYPE_SORT_TITLE, and all references null.
	 */
	public MerchantGoodsSortBean(){
		
	}
	
	/**
	 * Gives a logo only for goods rows with non-null goods; otherwise returns null.
	 */
	public String getLogo() {
		return (type == TYPE_GOODS_ITEM && goods != null) ? goods.logo : null;
	}
}
