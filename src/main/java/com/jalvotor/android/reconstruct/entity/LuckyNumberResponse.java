/*
 * Lucky-number reply in public fields. Unlike LotteryDetailResponse, it extends LebeiBaseResponse,
 * keeps lastDrawTime as a long and adds prizeTaskCount and drawLebeiType.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class LuckyNumberResponse extends LebeiBaseResponse {
    public long remainTime;
    public List<LotteryInfo> huafeiList;
    public List<LotteryInfo> flowList;
    public String luckyNumber;
    public PrizeInfo prizeInfo;
    public boolean draw;//是否可以抽奖
    public boolean getPrize;//标识是否领取了奖品
    public PrizeRecord prizeRecord;//领取奖品的信息
    public int prizeTaskCount;//获取的抽奖次数
    public long lastDrawTime;//最后一次抽奖时间
    public String drawLebeiType;

}
