/*
 * Mutable public-field record of one product, used in listings and the cart. The constructors fill
 * overlapping subsets of fields, and any field not passed keeps its default of null, 0 or false.
 * The page, goods and image indexes are set by no constructor and stay 0 until assigned directly.
 */
package com.jalvotor.android.data;

/**
 * 商品数据模型 pageIndex和goodsIndex是记录购物车的信息，为了能存储到本地，并在启动程序时直接加载，专门为购物车设置的。
 * 
 */
public class GoodsBean
{
	public int pageIndex; 		// 页索引
	public int goodsIndex; 		// 商品在本页中的索引
	public int imgIndex; 		// 图片在商品中的索引
	public String id; 			// 商品id
	public String logo;       	// 商品logo
	public String name;    		// 商品名称
	public int sales;			// 成交量
	public double price;		// 商品的价格
	public int quantity; 		// 该商品的购物量
	public boolean isCollect;	// 该商品是否收藏
	public String comm_desc;
	public String[] comm_img;
	public String comm_type_id;
	public int comm_pro_num;

	public GoodsBean()
	{
	}

	public GoodsBean(String name, double price, int quantity, boolean isCollect)
	{
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.isCollect = isCollect;
	}

	/**
	 * Setting quantity to 0 and isCollect to false only restates the defaults: the product is not
	 * yet in the cart and not favourited.
	 */
	public GoodsBean(String logo, String name, int sales, double price)
	{
		this.logo = logo;
		this.name = name;
		this.sales = sales;
		this.price = price;
		quantity = 0;
		isCollect = false;
	}

	public GoodsBean(String logo, String name, int sales, double price, int quantity, boolean isCollect)
	{
		this.logo = logo;
		this.name = name;
		this.sales = sales;
		this.price = price;
		this.quantity = quantity;
		this.isCollect = isCollect;
	}

	public GoodsBean(String id, String logo, String name, int sales, double price, int quantity, boolean isCollect)
	{
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.sales = sales;
		this.price = price;
		this.quantity = quantity;
		this.isCollect = isCollect;
	}

	/**
	 * The only setter; every other field is written directly.
	 */
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
}
