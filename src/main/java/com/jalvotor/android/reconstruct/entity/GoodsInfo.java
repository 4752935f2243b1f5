package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

/**
 * 商品Model
 */
public class GoodsInfo implements Serializable, Comparable {

	public String logo;//商品图片
	public String comm_id;//商品id 如果是团购 则是goodId
	public String comm_name;//商品名称 ，如果是团购，则是title
	public String comm_img;//商品图片
	public String comm_desc;//商品描述
	/**
	 * A double price, so sums of prices can carry binary rounding error.
	 */
	public double comm_price;//商品价格
	public int comm_pro_num;
	public String comm_type_id;
	public String comm_sales;
	public int imgIndex;
	public int sales;//销量 销量 和 商品数量共用一个字段
	public int quantity = 0;//商品数量
	public int pageIndex;//页数
	public int categoryIndex;//标签index
	public int goodsIndex;//标签index
	public boolean isCollect;//是否是领币的商品

	/**
	 * Orders by categoryIndex ascending, so sorting groups goods by tag; every other field is
	 * ignored.
	 */
	@Override
	public int compareTo(Object
									 another) {
		return categoryIndex - ((GoodsInfo)another).categoryIndex;
	}
	public GoodsInfo() {
	}
	/**
	 * Leaves comm_id unset; quantity starts at 0 and isCollect at false.
	 */
	public GoodsInfo(String logo,//商品图片
				  String comm_name,//商品名称
				  int sales,//销量 销量 和 商品数量共用一个字段
				  double comm_price) {
		this.logo = logo;
		this.comm_name = comm_name;
		this.sales = sales;
		this.comm_price = comm_price;
		this.quantity = 0;
		this.isCollect = false;
	}

	public GoodsInfo(
			String logo,//商品图片
			  String comm_name,//商品名称
			  int sales,//销量 销量 和 商品数量共用一个字段
			  double price,
			  int quantity, boolean isCollect) {
		this.logo = logo;
		this.comm_name = comm_name;
		this.sales = sales;
		this.comm_price = price;
		this.quantity = quantity;
		this.isCollect = isCollect;
	}

	/**
	 * No logo, sales or id: for entries built from name, price and count only.
	 */
	public GoodsInfo(
			String comm_name, //商品名称
			double comm_price, //商品价格
			int quantity,
			boolean isCollect) {
		this.comm_name = comm_name;
		this.comm_price = comm_price;
		this.quantity = quantity;
		this.isCollect = isCollect;
	}

	/**
	 * The only constructor that sets comm_id, here filled from goodsId.
	 */
	public GoodsInfo(
			String goodsId,
			  String logo,//商品图片
			  String goodsName,//商品名称
			  int sales,//销量 销量 和 商品数量共用一个字段
			  double price,
			  int quantity, boolean isCollect) {
		this.comm_id = goodsId;
		this.logo = logo;
		this.comm_name = goodsName;
		this.sales = sales;
		this.comm_price = price;
		this.quantity = quantity;
		this.isCollect = isCollect;
	}


	public void setQuantity(int quantity){
		this.quantity = quantity;
	}

}
