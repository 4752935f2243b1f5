/*
 * One product line in the shopping cart, grouped by merchant. Both constructors leave the operate
 * bar collapsed. Stock (comm_pro_num) is set by neither constructor, so it stays 0 until
 * setInventory is called.
 */
package com.jalvotor.android.data;

/**
 * 购物车中的商品数据模型
 * 
 */
public class GoodsOfCartBean
{
	public String merchant_id;    	// 商家id
	public String merchant_name; 	// 商家名称
	public String id; 		// 商品id
	public String name; 	// 商品名称
	public int quantity; 	// 该商品的购物量
	public double price; 	// 商品的价格
	public boolean showOperateBar; // 商品是否展开了操作条
	public int comm_pro_num;		// 剩余库存
	public int shop_consume_way ; //商品配送方式
	public String user_name ; //用户名
	

	public GoodsOfCartBean()
	{
		showOperateBar = false;
	}

	public GoodsOfCartBean(String merchant_id, String merchant_name, String id, String name, int quantity,
			double price,int shop_consume_way,String user_name)
	{
		this.merchant_id = merchant_id;
		this.merchant_name = merchant_name;
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.showOperateBar = false;
		this.shop_consume_way = shop_consume_way ;
		this.user_name = user_name ;
	}
	
	/**
	 * Stores the stock figure into comm_pro_num, the field the constructors leave at 0.
	 */
	public void setInventory(int inventory){
		this.comm_pro_num = inventory ;
	}
	

}
