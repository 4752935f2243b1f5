/*
 * One lottery record, held in public fields.
 */
package com.jalvotor.android.reconstruct.entity;

public class LotteryRecord {

    public long lottery_time;
    public int id;
    public int is_win;
    public String lucky_number;
    public String user_mobile;
    public int prize_id;
    public int prize_type;
    public long create_time;
    public String user_id;
    public String user_name;
    public String prize_flag;
    public String prize_title;
    public String nickName;
    public String issue;

    /**
     * Only these five fields are set. id, is_win, the prize fields, create_time and the rest keep
     * their defaults of 0 or null, and there is no no-argument constructor.
     */
    public LotteryRecord(String lucky_number, String issue, String nickName, String user_name, long lottery_time){
        this.lucky_number = lucky_number;
        this.issue = issue;
        this.nickName = nickName;
        this.user_name = user_name;
        this.lottery_time = lottery_time;
    }

}
