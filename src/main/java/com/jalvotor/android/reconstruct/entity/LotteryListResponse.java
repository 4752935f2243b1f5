/*
 * Holds the prize lists from a lottery list reply and merges them into one cached list.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryListResponse extends BaseResponse {
    public List<LotteryInfo> huafeiList;
    public List<LotteryInfo> flowList;
    public List<LotteryInfo> silverList;
    public PrizeInfo prizeInfo;
    public String luckyNumber;
    public String remainTime;

    List<LotteryInfo> allList = new ArrayList<>();

    /**
     * Each non-empty list is appended unless allList already holds all of its items. LotteryInfo
     * has no equals, so containsAll matches by identity, and a repeat call with the same lists
     * adds nothing.
     */
    public List<LotteryInfo> getAllLotteries() {
        if(!ListUtils.isEmpty(huafeiList) && !allList.containsAll(huafeiList)){
            allList.addAll(huafeiList);
        }
        if(!ListUtils.isEmpty(flowList) && !allList.containsAll(flowList)){
            allList.addAll(flowList);
        }
        if(!ListUtils.isEmpty(silverList) && !allList.containsAll(silverList)){
            allList.addAll(silverList);
        }
        return allList;
    }
}
