/*
 * Holds a coupon's status and type as two public strings.
 */
package com.jalvotor.android.openpos;

public class CouponStatus {
    public String sStatus;
    public String sType;
}
