/*
 * Represents one row in a merchant details list, where type decides which other fields matter.
 * Goods rows carry the merchant id, name and a GoodsBean, the comments title row carries the total
 * count and credit star, and comment rows carry a CommentsBean. Each constructor fills only its
 * own row's fields and leaves the rest null or 0.
 */
package com.jalvotor.android.data;

public class MerchantDetailsBean {
	/**
	 * Holds one of the TYPE_ constants below.
	 */
	public int type;

	public static final int TYPE_GOODS_ITEM = 1;
	public static final int TYPE_COMMENTS_TITLE = 2;
	public static final int TYPE_COMMENTS_ITEM = 3;

	public int totalComments = 0;

	public String merchant_id;
	public String merchant_name;
	public GoodsBean goods;
	public CommentsBean comments;
	public double credit_star;

	/**
	 * 商品页数据项
	 * */
	public MerchantDetailsBean(String merchant_id, String merchant_name, int type, GoodsBean goods, CommentsBean comments) {
		this.type = type;
		this.goods = goods;
		this.comments = comments;
		this.merchant_id = merchant_id;
		this.merchant_name = merchant_name;
	}

	/**
	 * 商品页数据项
	 * */
	public MerchantDetailsBean(String merchant_id, String merchant_name, int type, GoodsBean goods, CommentsBean comments, double credit_star) {
		this.type = type;
		this.goods = goods;
		this.comments = comments;
		this.merchant_id = merchant_id;
		this.merchant_name = merchant_name;
		this.credit_star = credit_star;
	}

	/**
	 * 评论区标题项，设置评论总条数
	 * */
	public MerchantDetailsBean(int type, int totalComments, double credit_star) {
		this.type = type;
		this.totalComments = totalComments;
		this.credit_star = credit_star;
	}

	/**
	 * 设置评论总条数
	 * */
	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	/**
	 * Sets only type; every other field keeps its default of null, 0 or 0.0.
	 */
	public MerchantDetailsBean(int type) {
		this.type = type;
	}
	
	/**
	 * Returns the goods logo only for goods rows with non-null goods, so other row kinds give
	 * null.
	 */
	public String getLogo() {
		return (type == TYPE_GOODS_ITEM && goods != null) ? goods.logo : null;
	}
}
