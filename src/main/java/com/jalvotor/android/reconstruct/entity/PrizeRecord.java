/*
 * Prize record in public fields. Unlike LotteryRecord, is_win and both times are strings and
 * prize_flag is an int.
 */
package com.jalvotor.android.reconstruct.entity;

public class PrizeRecord {
    public int id;
    public int user_id;
    public String nickName;
    public String user_mobile;
    public String user_name;
    public int prize_type;
    public int prize_flag;
    public String is_win;//未领取成功 false
    public String create_time;
    public String lucky_number;
    public String issue;
    public String lottery_time;

}
