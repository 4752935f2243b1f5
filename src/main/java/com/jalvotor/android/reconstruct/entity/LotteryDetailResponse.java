/*
 * Carries a lottery detail reply on top of BaseResponse as public fields: countdown, two prize
 * lists, lucky number, draw and win flags, prize and record.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

import java.util.List;

public class LotteryDetailResponse extends BaseResponse {
    public long remainTime;
    public List<LotteryInfo> huafeiList;
    public List<LotteryInfo> flowList;
    public String nickName;
    public PrizeInfo prizeInfo;
    public String luckyNumber;
    public boolean draw;
    public boolean win;//未领取成功 false
    public boolean getPrize;
    public String lastDrawTime;
    public PrizeRecord prizeRecord;
}
