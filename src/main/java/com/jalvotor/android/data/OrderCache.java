package com.jalvotor.android.data;

/**
 *  订单缓存相关，该类是做个临时的缓存
 *  保存一些生成订单所需要的参数等等
 */
public class OrderCache {
	public String machId;// 商户机构号
	public String machOrderId;// 机构订单ID
	public String GoodsName;// 商品名称，流水信息所需要的
	public String GoodsDetail;// 流水信息所所需要的
	public String ApplicationID;// 应用列表类型
	/**
	 * Amount and AmountString hold one sum in two units and are not kept in step here. For
	 * example, 1234 fen pairs with "12.34".
	 */
	public int Amount;// 消费金额，以分做单位
	public String AmountString;// 消费金额，以元做单位
	public int PayAmount;// 支付金额，以分做单位
	public String PayAmountString;// 支付金额，以元做单位
	public String GoodsProvider;// 商品提供者标志

	public String ApplicationUserId;// 用户ID
	public String ApplicationUserName;// 用户名

	public String strTenapyNetOrderCreateTime;// 微信订单生成时间
	public String strTenapyNetOrderPayShortNo;// 微信订单短号
	public String strTenpayNetOrderPayTransactionID;// 微信交易ID，流水信息所需要的

	public String leshuaPayOrderId;//支付订单id
}
