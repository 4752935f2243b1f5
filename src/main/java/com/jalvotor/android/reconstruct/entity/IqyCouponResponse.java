/*
 * Adds a list of gift card offers to the fields of LebeiBaseResponse.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class IqyCouponResponse extends LebeiBaseResponse {
    public List<IqyCouponInfo> giftCardList;
}
