/*
 * Holds one bank card record and builds the remote image URLs for its bank. Two helpers turn a
 * card_type code into a display name: "0" gives the debit name, "2" the credit name, and anything
 * else the unknown-card name. The copy constructor copies the identity fields, then calls
 * initBankUrls, so every URL is rebuilt from pictrue_base_url and bank_abby.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;

public class BankInfoItem
{
	public static String STATUE_IS_BIND = "1";
	public static String STATUE_NOT_BIND = "0";
	public static String CARD_TYPE_DEBET_CARD = "0";
	public static String CARD_TYPE_CREDIT_CARD = "2";
	public static String CARD_TYPE_DEBET_CARD_NAME = "借记卡";
	public static String CARD_TYPE_CREDIT_CARD_NAME = "信用卡";
	public static String UNKNOW_CARD_TYPE_NAME = "未知卡"; 
	
	public static final String DEFAULT_PAY_FLAG = "1";
	public static final String NOT_PAY_FLAG = "0";
	
	public static final String BANK_BIND_LIST_LEFT_IMG_NAME = "card_bag_left01.png";
	public static final String BANK_BIND_LIST_CENTER_IMG_NAME = "card_bag_center01.png";
	public static final String BANK_BIND_LIST_RIGHT_IMG_NAME = "card_bag_right01.png";
	public static final String BANK_DETAIL_ICO_IMG_NAME = "bank_detail_ico.png";
	public static final String BANK_INCOME_ICO_IMG_NAME = "bank_income_ico.png";
	
	public static final String NFC_BIND = "1";
	public static final String NFC_NOT_BIND = "0";
	
	public String default_card = "0";
	public String card_data = "";
	
	public String pictrue_base_url = "";
	
	public String id;
	public String tdcode;
	public String card_id;
	public String status; //0未绑定 1已绑定
	public String bank_name;
	public String card_type;
	public String bank_abby; // 银行代码，用于拼接银行图片的访问路径
	public String card_holder;
	public String quick_pay_flag; // DEFAULT_PAY_FLAG 或 NOT_PAY_FLAG
	
	public Bitmap bank_bind_left_img;
	public Bitmap bank_bind_center_img;
	public Bitmap bank_bind_right_img;
	
	public String bank_bind_left_url;
	public String bank_bind_center_url;
	public String bank_bind_right_url;
	
	public String bank_detail_ico_url;
	public String bank_income_ico_url;
	
	public Bitmap bank_detail_left_img;
	public Bitmap bank_detail_center_img;
	public Bitmap bank_detail_right_img;
	public Bitmap bank_detail_ico_img;
	public Bitmap bank_income_ico_img;
	
	public BankInfoItem() {};
	
	/**
	 * Copies only the listed fields; quick_pay_flag, default_card, card_data and every bitmap keep
	 * their defaults. The source needs a non-null bank_abby, because initBankUrls lowercases it.
	 */
	public BankInfoItem(BankInfoItem item)
	{
		this.id = item.id;
		this.tdcode = item.tdcode;
		this.card_id = item.card_id;
		this.status = item.status;
		this.bank_name = item.bank_name;
		this.card_type = item.card_type;
		this.bank_abby = item.bank_abby;
		this.card_holder = item.card_holder;
		this.pictrue_base_url = item.pictrue_base_url;
		
		initBankUrls();
	}
	
	/**
	 * type must be non-null, since calling equals on a null argument throws NullPointerException.
	 */
	public static String getCardTypeName(String type)
	{
		return type.equals(CARD_TYPE_DEBET_CARD) 
				? CARD_TYPE_DEBET_CARD_NAME 
				: (type.equals(CARD_TYPE_CREDIT_CARD) ? CARD_TYPE_CREDIT_CARD_NAME : UNKNOW_CARD_TYPE_NAME) ;
    }
	
	/**
	 * Uses the same mapping as getCardTypeName on this item's card_type, but reports null as the
	 * unknown-card name instead of throwing.
	 */
	public String getTypeName()
	{
		return card_type == null 
					? UNKNOW_CARD_TYPE_NAME 
					: (card_type.equals(CARD_TYPE_DEBET_CARD) 
							? CARD_TYPE_DEBET_CARD_NAME 
							: (card_type.equals(CARD_TYPE_CREDIT_CARD) 
									? CARD_TYPE_CREDIT_CARD_NAME 
									: UNKNOW_CARD_TYPE_NAME));
	}
	
	/**
	 * Each URL is pictrue_base_url, then lowercased bank_abby, "/", and the image file name;
	 * bank_abby "ABC" gives pictrue_base_url + "abc/card_bag_left01.png". No separator goes
	 * between the base URL and the bank folder, and bank_abby must be non-null.
	 */
	public void initBankUrls()
	{
		bank_bind_left_url = pictrue_base_url + bank_abby.toLowerCase()+"/"+BANK_BIND_LIST_LEFT_IMG_NAME;
		bank_bind_center_url = pictrue_base_url + bank_abby.toLowerCase()+"/"+BANK_BIND_LIST_CENTER_IMG_NAME;
		bank_bind_right_url = pictrue_base_url + bank_abby.toLowerCase()+"/"+BANK_BIND_LIST_RIGHT_IMG_NAME;
		bank_detail_ico_url = pictrue_base_url + bank_abby.toLowerCase()+"/"+BANK_DETAIL_ICO_IMG_NAME;;
		bank_income_ico_url = pictrue_base_url + bank_abby.toLowerCase()+"/"+BANK_INCOME_ICO_IMG_NAME;
	}
}
