/*
 * Plain data holder for one server push message: every field is public, and all except id and the
 * three lepassmach_ fields start as empty strings. msg_type, one of the three MSG_TYPE_ constants,
 * defaults to MSG_TYPE_SHOW_CHOOSE_DIALOG_AND_PAY, and amounts are kept as strings rather than
 * numbers.
 */
package com.jalvotor.android.openpos;

public class LeShuaServerPushInfoItem {
	public String id;
	public static final String MSG_TYPE_NONE = "0";//无动作
	public static final String MSG_TYPE_SHOW_CHOOSE_DIALOG_AND_PAY = "1";//弹出对话框，询问是否继续支付
	public static final String MSG_TYPE_SHOW_CONFIRM_DIALOG = "2";//弹出对话框，小票版
	/**
	 * 0 无动作；1 弹出对话框；2 弹出对话框小票版
	 */
	public String msg_type = MSG_TYPE_SHOW_CHOOSE_DIALOG_AND_PAY;
	public String msg_show_text = "";// 提示信息
	public String mach_id = "";// 机构ID
	public String mach_order_id = "";
	public String cardid = "";// 支付卡
	public String transfer_amount = "";//分摊金额
	public String transfer_deep_amount = "";// 深度优惠

	public String amount = "";// 原始金额（带两位小数）
	public String pay_amount = "";// 实际支付金额（带两位小数）

	public String goods_name = "";// 商品名称
	public String goods_detail = "";// 商品描述

	public String goods_provider = "";// 供货商
	public String bank_code = "";// 银行编号
	public String card_type = "";// 银行卡类型
	public String bank_name = "";// 银行名称
	public String pay_time = "";// 支付时间
	/**
	 * Unlike the other text fields, these three have no initializer and stay null until assigned.
	 */
	public String lepassmach_amount;
	public String lepassmach_discount;
	public String lepassmach_name;
	
}
