/*
 * Request wrapper pairing charge info with auth data; opt starts as an empty string.
 */
package com.jalvotor.android.reconstruct.entity;

public class ChargeRequest {
    public String opt = "";
    public ChargeInfo info;
    public ChargeAuth auth;
}
