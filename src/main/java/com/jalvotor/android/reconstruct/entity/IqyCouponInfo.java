/*
 * Holds one gift card offer: id, title and subtitle, two logos, an amount, points and the user's
 * purchase info.
 */
package com.jalvotor.android.reconstruct.entity;

public class IqyCouponInfo {
    public int cardId;
    public String title;
    public String subTitle;
    public String logo1;
    public String logo2;
    public int amount;
    public int points;
    public UserPurchaseInfo userPurchaseInfo;
}
