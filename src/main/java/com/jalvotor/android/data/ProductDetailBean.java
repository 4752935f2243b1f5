/*
 * Holds one product's display data plus its position fields index, goodsIndex and goodsCount. The
 * constructor stores every argument as given, including the array reference, and checks none of
 * them.
 */
package com.jalvotor.android.data;

/**
 * 商品内容
 */
public class ProductDetailBean {
	 public String[] imageUrlArray;
	 public String goodsName;
	 public String description;
	 public int sales;
	 public double price;
	 public String goodsId;
	 public int quantity;
	 public int index;
	public int goodsIndex;
	public int goodsCount;
	
	public ProductDetailBean(String[] imageUrlArray,String goodsName,String description,
			int sales,double price,String goodsId,int quantity,int index,int goodsIndex,int goodsCount) {
		this.imageUrlArray = imageUrlArray;
		this.goodsName = goodsName;
		this.description = description;
		this.sales = sales;
		this.price = price;
		this.goodsId = goodsId;
		this.quantity = quantity;
		this.index = index;
		this.goodsIndex = goodsIndex;
		this.goodsCount = goodsCount;
	}
}
