package com.jalvotor.android.reconstruct.entity;

/**
 *  商家购买相关信息
 */
public class UserPurchaseInfo {

    /** 业务流水号 */
    public String uin;

    /** 加密后的卡号 */
    public String cardNumber;

    /** 加密后的卡密 */
    public String cardSecret;

    /**解密后的卡号 */
    public String decodedNumber;

    /** 解密后的卡密 */
    public String decodedSecret;

    /** 是否购买了商家产品 */
    public boolean isPurchased;

}
