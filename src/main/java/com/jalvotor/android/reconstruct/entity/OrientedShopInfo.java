/*
 * Seven public string fields that describe a merchant, its place and the applicant.
 */
package com.jalvotor.android.reconstruct.entity;

public class OrientedShopInfo {
    public String address;
    public String applicant;
    public String city;
    public String merchant_name;
    public String mobile;
    public String province;
    public String recommend_email;
}
