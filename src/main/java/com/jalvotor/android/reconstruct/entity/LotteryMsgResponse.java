/*
 * Adds a win count to the LebeiBaseResponse fields.
 */
package com.jalvotor.android.reconstruct.entity;

public class LotteryMsgResponse extends LebeiBaseResponse {
    public int winCount;
}
