/*
 * Holds a user id and login type; toString renders them as an object literal with quoted values.
 */
package com.jalvotor.android.reconstruct.entity;

public class ChargeAuth {
    public String uid;
    public String loginType;

    @Override
    public String toString() {
        return "{uid:\"" + uid + "\",loginType:\"" + loginType + "\"}";
    }
}
