/*
 * Plain data holder with public string fields and one Bitmap, plus two public static status codes,
 * "0" and "1", for expired and not expired. The empty constructor leaves every field null.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;

public class CardInfoItem {
    public String isExpired;
    public String sUserName;
    public String nCouponID;
    public String nCouponCode;
    public String sCouponName;
    public String nCouponType;
    public String nCouponFlag;
    public String nCouponMore;
    public String sCouponDetail;
    public String sCouponExtra;
    public String nCouponIcon;
    public String sCouponUrl;
    public String sCouponContinue;
    public Bitmap bCouponBack;
    public String sCouponBackUrl;
    public String bPassBook;


    public static String STATUE_IS_EXPIRED = "0";
    public static String STATUE_NOT_EXPIRED = "1";

    public CardInfoItem(){

    }
}
