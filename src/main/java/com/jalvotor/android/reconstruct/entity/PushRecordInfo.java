/*
 * Holds one push record's text, ids, flags and send time; getTimePreciseToDay rounds send_time
 * down to a whole day.
 */
package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

public class PushRecordInfo implements Serializable {
    public int id;
    public String title;
    public String message;
    public long create_time;
    public String platform_type;
    public String remark;
    public String timer_id;
    public String unique_id;//唯一id标识
    public int msg_type;
    public int msg_way;
    public String resp_msg;
    public boolean read;
    public int status;
    public long send_time;//推送时间
    public static long DAY_IN_MS = 1000 * 60 * 60 * 24;

    //返回推送时间截断到天的时间
    public long getTimePreciseToDay() {
        // Example: 90,000,000 ms is 1 whole day, giving 86,400,000; days count from the epoch, so
        // this is UTC midnight.
        return (int) (send_time / DAY_IN_MS) * DAY_IN_MS;
    }

    public PushRecordInfo(String title, String message, long send_time) {
        this.title = title;
        this.message = message;
        this.send_time = send_time;
    }
}
